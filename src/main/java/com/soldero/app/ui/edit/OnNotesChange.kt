/*
 * Change handler that copies every typed notes value into notesState, replacing it.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

internal class OnNotesChange(
    private val notesState: MutableState<String>,
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        notesState.value = value
    }

}

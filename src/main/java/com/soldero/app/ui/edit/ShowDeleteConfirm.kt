/*
 * Click handler that only sets the delete-confirmation flag to true; it never clears it.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

internal class ShowDeleteConfirm(
    private val showDeleteConfirmState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        showDeleteConfirmState.value = true
    }

}

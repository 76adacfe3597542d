/*
 * Change handler that writes each edited category string straight into the shared state.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.MutableState

internal class OnCategoryChange(
    private val categoryState: MutableState<String>,
) : Function1<String, Unit> {

    override fun invoke(value: String) {
        categoryState.value = value
    }

}

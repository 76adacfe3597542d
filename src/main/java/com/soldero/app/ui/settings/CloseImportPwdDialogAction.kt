/*
 * Closes the import password dialog on invoke, but leaves it open while the busy flag is set.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

internal class CloseImportPwdDialogAction(
    private val busy: MutableState<Boolean>,
    private val showImportPwdDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!isBusy(busy)) {
            setShowImportPwdDialog(showImportPwdDialog, false)
        }
    }
}

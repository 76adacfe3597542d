/*
 * Closes the export dialog on invoke, but leaves it open while the busy flag is set.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

internal class CloseExportDialogAction(
    private val busy: MutableState<Boolean>,
    private val showExportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (!isBusy(busy)) {
            setShowExportDialog(showExportDialog, false)
        }
    }
}

/*
 * Hides the donate dialog by setting its visibility state to false.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

internal class HideDonateDialogAction(
    private val showDonateDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = setShowDonateDialog(showDonateDialog, false)
}

/*
 * Click action for the Alipay tile: marks Alipay as the chosen donation type, then opens the
 * shared donation dialog.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

class SettingsScreenAlipayDonateAction(
    private val donateType: MutableState<String>,
    private val showDonateDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        donateType.value = "alipay"
        showDonateDialog.value = true
    }
}

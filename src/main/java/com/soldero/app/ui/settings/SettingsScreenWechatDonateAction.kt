package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

class SettingsScreenWechatDonateAction(
    private val donateType: MutableState<String>,
    private val showDonateDialog: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Selects the WeChat type, then opens the dialog both tiles share.
     */
    override fun invoke() {
        donateType.value = "wechat"
        showDonateDialog.value = true
    }
}

package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

object SettingsScreenUi {
    class SettingsScreenDonateAction(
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
}

package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

object SettingsScreenUi {
    class SettingsScreenDonateAction(
        private val donateType: MutableState<String>,
        private val showDonateDialog: MutableState<Boolean>,
    ) : Lambda<Unit>(0), Function0<Unit> {
        /**
         * Selects the WeChat type, then opens the dialog both tiles share.
         */
        override fun invoke() {
            donateType.value = "wechat"
            showDonateDialog.value = true
        }
    }
}

package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.model.Vault

// Reads and writes of the settings screen's shared state objects, for the handlers beside it.

internal fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value

internal fun getPwdInput(pwdInput: MutableState<String>): String = pwdInput.value

internal fun setPwdInput(pwdInput: MutableState<String>, value: String) {
    pwdInput.value = value
}

internal fun setPwdError(pwdError: MutableState<String>, value: String) {
    pwdError.value = value
}

internal fun setShowExportDialog(showExportDialog: MutableState<Boolean>, value: Boolean) {
    showExportDialog.value = value
}

internal fun setShowImportPwdDialog(showImportPwdDialog: MutableState<Boolean>, value: Boolean) {
    showImportPwdDialog.value = value
}

internal fun setShowDonateDialog(showDonateDialog: MutableState<Boolean>, value: Boolean) {
    showDonateDialog.value = value
}

internal fun setImportedVault(importedVault: MutableState<Vault?>, value: Vault?) {
    importedVault.value = value
}

/*
 * Handles each edit of the import password by storing the new text and clearing any error message
 * already shown.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState

internal class ImportPasswordChangedAction(
    private val pwdInput: MutableState<String>,
    private val pwdError: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPwdInput(pwdInput, value)
        setPwdError(pwdError, "")
    }
}

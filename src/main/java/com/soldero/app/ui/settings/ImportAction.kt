/*
 * Wraps the import step as a no-argument click handler. Each invoke forwards the captured scope,
 * password, error, busy, context, imported-vault and dialog states unchanged to doImport.
 */
package com.soldero.app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.soldero.app.model.Vault
import kotlinx.coroutines.CoroutineScope

internal class ImportAction(
    private val scope: CoroutineScope,
    private val pwdInput: MutableState<String>,
    private val pwdError: MutableState<String>,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val importedVault: MutableState<Vault?>,
    private val showImportPwdDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = doImport(
        scope, pwdInput, pwdError, busy, context, importedVault, showImportPwdDialog
    )
}

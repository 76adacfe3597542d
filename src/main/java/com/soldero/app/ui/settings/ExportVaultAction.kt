/*
 * Packs everything the export step needs into one no-argument click handler. Each invoke passes
 * all captured values unchanged to doExport: the scope, the password and error states, the
 * launcher, the busy flag, the repository, the context and the dialog flag. Because the caller
 * supplies every one of these, they share the lifetime of the screen that built this handler.
 */
package com.soldero.app.ui.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import com.soldero.app.repo.VaultRepository
import kotlinx.coroutines.CoroutineScope

internal class ExportVaultAction(
    private val scope: CoroutineScope,
    private val pwdInput: MutableState<String>,
    private val pwdError: MutableState<String>,
    private val exportLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    private val busy: MutableState<Boolean>,
    private val repo: VaultRepository,
    private val context: Context,
    private val showExportDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() = doExport(
        scope, pwdInput, pwdError, exportLauncher, busy, repo, context, showExportDialog
    )
}

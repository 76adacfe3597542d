/*
 * Turns a vault into backup bytes through BackupManager, keyed by the typed password; a null vault
 * throws NullPointerException.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.model.Vault
import com.soldero.app.repo.BackupManager

internal fun exportBackupBytes(
    vault: Vault?,
    pwdInput: MutableState<String>
) = BackupManager.exportBytes(getPwdInput(pwdInput).toCharArray(), vault!!)

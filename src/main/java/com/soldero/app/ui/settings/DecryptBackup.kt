/*
 * Hands the password field's text as a char array, with the backup bytes, to
 * BackupManager.importBytes.
 */
package com.soldero.app.ui.settings

import androidx.compose.runtime.MutableState
import com.soldero.app.repo.BackupManager

internal suspend fun decryptBackup(bytes: ByteArray, pwdInput: MutableState<String>) =
        BackupManager.importBytes(pwdInput.value.toCharArray(), bytes)

/*
 * Runs the export copy on the IO dispatcher while busy is set, then puts a success note or the
 * exception's message into backupTip.
 */
package com.soldero.app.ui.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportBackup(
        busy: MutableState<Boolean>,
        context: Context,
        uri: android.net.Uri,
        backupTip: MutableState<String>,
        pwdInput: MutableState<String>
    ) {
        busy.value = true
        try {
            withContext(Dispatchers.IO) { exportBackupTo(context, uri) }
            backupTip.value = "✓ 备份已导出，请妥善保管文件与主密码"
        } catch (e: Exception) {
            backupTip.value = "导出失败：${e.message}"
        }
        // Both lines run after success and after a caught failure, so busy is cleared and the
        // typed password is dropped either way.
        busy.value = false
        pwdInput.value = ""
    }

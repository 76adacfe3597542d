/*
 * Draws the backup section of a settings card: a title, a hint, export and import buttons and an
 * optional tip line. The caller owns every MutableState passed in. This composable reads busy and
 * backupTip, and writes only the export-dialog fields. Both buttons are disabled while busy is
 * true. Export only opens a dialog, while import passes the caller's launcher to startImport.
 */
package com.soldero.app.ui.settings

import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * SECTION_SPACING separates the heading from the first button, and the smaller ITEM_SPACING
 * separates later items.
 */
private val SECTION_SPACING = 10.dp
private val ITEM_SPACING = 8.dp

/**
 * Declaring it on RowScope means it can only be called inside a Row.
 */
@Composable
internal fun RowScope.SettingCardContent(
    busy: MutableState<Boolean>,
    pwdError: MutableState<String>,
    pwdInput: MutableState<String>,
    showExportDialog: MutableState<Boolean>,
    importPicker: ManagedActivityResultLauncher<Intent, ActivityResult>,
    backupTip: MutableState<String>
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.fillMaxWidth()
    ) {
        Text("数据备份", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Text(
            "换机迁移：导出加密备份 → 传到新手机 → 导入",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
        Spacer(Modifier.height(SECTION_SPACING))
        OutlinedButton(
            // Opens the export dialog with a fresh password prompt
            onClick = remember {
                {
                    // Resetting the error and input first keeps an earlier attempt's text out of
                    // the new dialog. remember keeps one lambda across recompositions because the
                    // states it writes are the same objects each time.
                    pwdError.value = ""
                    pwdInput.value = ""
                    showExportDialog.value = true
                }
            },
            enabled = !busy.value,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            content = { Text("导出加密备份") }
        )
        Spacer(Modifier.height(ITEM_SPACING))
        OutlinedButton(
            onClick = { startImport(importPicker) },
            enabled = !busy.value,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(14.dp),
            content = { Text("导入备份") }
        )
        // The tip and its spacer appear only for a non-empty tip, so setting backupTip to "" hides
        // both.
        if (backupTip.value.isNotEmpty()) {
            Spacer(Modifier.height(ITEM_SPACING))
            Text(
                backupTip.value,
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

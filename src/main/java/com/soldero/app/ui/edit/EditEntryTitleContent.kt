/*
 * Renders the semi-bold screen title, choosing one fixed text when no existing entry is given and
 * another when one is.
 */
package com.soldero.app.ui.edit

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.soldero.app.model.VaultEntry

@Composable
internal fun EditEntryTitleContent(
    existing: VaultEntry?,
) {
    Text(
        if (existing == null) "\u65B0\u589E\u6761\u76EE" else "\u67E5\u770B / \u7F16\u8F91",
        fontWeight = FontWeight.SemiBold
    )
}

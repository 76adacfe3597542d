/*
 * Composable label for the export button that reads "Verifying…" while the busy flag is set and
 * "Next" otherwise, and rereads the flag on each recomposition.
 */
package com.soldero.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ExportButtonLabel(
    private val busy: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) = Text(if (isBusy(busy)) "验证中…" else "下一步")
}

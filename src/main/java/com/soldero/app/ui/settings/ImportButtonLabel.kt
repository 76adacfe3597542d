/*
 * Composable label for the import confirm button that reads "Decrypting…" while the busy flag is
 * set and "Confirm" otherwise, and rereads the flag on each recomposition.
 */
package com.soldero.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ImportButtonLabel(
    private val busy: MutableState<Boolean>
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) = Text(if (isBusy(busy)) "解密中…" else "确认")
}

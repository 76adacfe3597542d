/*
 * Wraps verifyCopy in a remembered lambda that calls it, rebuilt only when a different verifyCopy
 * is passed.
 */
package com.soldero.app.ui.edit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
internal fun VerifyCopyAction(
    verifyCopy: () -> Unit,
): () -> Unit {
    return remember(verifyCopy) { { verifyCopy() } }
}

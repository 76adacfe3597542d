/*
 * Shows a back-arrow icon button with a fixed content description that runs the caller's onDone
 * callback when tapped.
 */
package com.soldero.app.ui.edit

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun EditEntryNavigationIcon(
    onDone: () -> Unit,
) {
    IconButton(onClick = onDone) {
        Icon(Icons.Default.ArrowBack, contentDescription = "\u8FD4\u56DE")
    }
}

/*
 * Renders a clear icon button only while the shared query holds text; tapping it empties the query
 * through clearQueryHandler.
 */
package com.soldero.app.ui.list

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun ClearQueryButton(query: MutableState<String>) {
    // An empty query draws nothing, so the button disappears as soon as it is cleared.
    if (query.value.isEmpty()) return
    IconButton(onClick = clearQueryHandler(query)) {
        Icon(Icons.Filled.Clear, contentDescription = null)
    }
}

/*
 * Returns a click callback that resets the shared query state to empty.
 */
package com.soldero.app.ui.list

import androidx.compose.runtime.MutableState

internal fun clearQueryHandler(query: MutableState<String>): () -> Unit =
    { query.value = "" }

/*
 * Returns a text-change callback that stores each new value in the shared query state.
 */
package com.soldero.app.ui.list

import androidx.compose.runtime.MutableState

internal fun queryChangeHandler(query: MutableState<String>): (String) -> Unit =
    { query.value = it }

package com.soldero.app.util

import kotlinx.coroutines.Job

/**
 * Process-wide UI state held in memory only; nothing here is persisted.
 */
object UiState {
    /** True while a file picker is open. */
    @Volatile
    var filePickerActive: Boolean = false

    /** Job of the pending lock timer, or null if none is running. */
    @Volatile
    var pendingLockJob: Job? = null
}

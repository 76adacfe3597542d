package com.soldero.app.model

/**
 * One stored credential. The id is a UUID string and is unique within a vault.
 */
data class VaultEntry(
    val id: String,
    val title: String,
    val username: String,
    val password: String,
    val url: String,
    val notes: String,
    val category: String
)

package com.soldero.app.model

/**
 * The decrypted vault: every entry, in the order they were added.
 */
data class Vault(
    val entries: List<VaultEntry> = emptyList()
)

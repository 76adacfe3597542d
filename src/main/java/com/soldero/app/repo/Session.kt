package com.soldero.app.repo

import com.soldero.app.model.Vault

/**
 * Process-wide session state. Holds the Data Encryption Key in memory while
 * the vault is unlocked. Wiped on [lock] so it never lingers.
 */
object Session {
    @Volatile var dek: ByteArray? = null
        private set
    @Volatile var vault: Vault? = null
        private set

    val unlocked: Boolean get() = dek != null

    fun unlock(dek: ByteArray, vault: Vault) {
        this.dek = dek
        this.vault = vault
    }

    fun lock() {
        // Zeroes the array in place, so the same array the caller passed to unlock is wiped too,
        // not only this reference.
        dek?.fill(0)
        dek = null
        vault = null
    }
}

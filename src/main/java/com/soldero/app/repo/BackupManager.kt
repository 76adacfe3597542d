package com.soldero.app.repo

import com.soldero.app.crypto.VaultCrypto
import com.soldero.app.model.Vault
import java.security.GeneralSecurityException

/**
 * The encrypted backup file: a magic header, a salt, then the vault encrypted under the key
 * derived from the backup password. The file carries everything needed to read it on another
 * device with the same password.
 */
object BackupManager {
    private val MAGIC = "SDRBAK1".toByteArray(Charsets.US_ASCII)

    fun exportBytes(password: CharArray, vault: Vault): ByteArray =
        MAGIC + VaultCrypto.encryptWithPassword(password, VaultRepository.encode(vault))

    /** Throws a GeneralSecurityException for a wrong password or a file that is no backup. */
    fun importBytes(password: CharArray, bytes: ByteArray): Vault {
        // Past the magic come at least a 16-byte salt, a 12-byte nonce and a 16-byte tag.
        if (bytes.size <= MAGIC.size + 44 || !bytes.copyOfRange(0, MAGIC.size).contentEquals(MAGIC)) {
            throw GeneralSecurityException("not a backup file")
        }
        return VaultRepository.decode(VaultCrypto.decryptWithPassword(password, bytes.copyOfRange(MAGIC.size, bytes.size)))
    }
}

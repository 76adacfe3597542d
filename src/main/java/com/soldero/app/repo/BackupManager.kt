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
    private const val SALT_SIZE = 16

    fun exportBytes(password: CharArray, vault: Vault): ByteArray {
        val salt = VaultCrypto.randomBytes(SALT_SIZE)
        return MAGIC + salt + VaultCrypto.encrypt(VaultCrypto.deriveKey(password, salt), VaultRepository.encode(vault))
    }

    /** Throws a GeneralSecurityException for a wrong password or a file that is no backup. */
    fun importBytes(password: CharArray, bytes: ByteArray): Vault {
        val head = MAGIC.size + SALT_SIZE
        if (bytes.size <= head || !bytes.copyOfRange(0, MAGIC.size).contentEquals(MAGIC)) {
            throw GeneralSecurityException("not a backup file")
        }
        val key = VaultCrypto.deriveKey(password, bytes.copyOfRange(MAGIC.size, head))
        return VaultRepository.decode(VaultCrypto.decrypt(key, bytes.copyOfRange(head, bytes.size)))
    }
}

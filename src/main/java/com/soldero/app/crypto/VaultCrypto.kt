package com.soldero.app.crypto

import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-GCM with a fresh 12-byte nonce for every encryption, and keys from passwords by
 * PBKDF2WithHmacSHA256. Encrypted data is the nonce followed by the ciphertext and its tag.
 */
object VaultCrypto {
    private const val NONCE_SIZE = 12
    private const val TAG_BITS = 128
    private const val KEY_BITS = 256
    private const val ITERATIONS = 100_000
    private const val SALT_SIZE = 16
    private val random = SecureRandom()

    fun randomBytes(size: Int): ByteArray = ByteArray(size).also { random.nextBytes(it) }

    fun newNonce(): ByteArray = randomBytes(NONCE_SIZE)

    fun deriveKey(password: CharArray, salt: ByteArray): ByteArray {
        val spec = PBEKeySpec(password, salt, ITERATIONS, KEY_BITS)
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
        } finally {
            spec.clearPassword()
        }
    }

    fun encrypt(key: ByteArray, plain: ByteArray): ByteArray {
        val nonce = newNonce()
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, nonce))
        return nonce + cipher.doFinal(plain)
    }

    /** The salt, then the data encrypted under the key derived from the password and that salt. */
    fun encryptWithPassword(password: CharArray, plain: ByteArray): ByteArray {
        val salt = randomBytes(SALT_SIZE)
        return salt + encrypt(deriveKey(password, salt), plain)
    }

    /** Reverses encryptWithPassword; throws a GeneralSecurityException for a wrong password. */
    fun decryptWithPassword(password: CharArray, data: ByteArray): ByteArray =
        decrypt(deriveKey(password, data.copyOfRange(0, SALT_SIZE)), data.copyOfRange(SALT_SIZE, data.size))

    /** Throws AEADBadTagException (a GeneralSecurityException) for a wrong key or altered data. */
    fun decrypt(key: ByteArray, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(TAG_BITS, data, 0, NONCE_SIZE))
        return cipher.doFinal(data, NONCE_SIZE, data.size - NONCE_SIZE)
    }
}

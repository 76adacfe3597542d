/*
 * Generates passwords from lowercase letters plus optional uppercase, digit and symbol sets,
 * picking each character with SecureRandom.
 */
package com.soldero.app.util

import java.security.SecureRandom
import kotlin.random.asKotlinRandom

object PasswordGenerator {
    /**
     * The sets leave out l, I, O, 0 and 1.
     */
    private const val LOWER = "abcdefghijkmnopqrstuvwxyz"
    private const val UPPER = "ABCDEFGHJKLMNPQRSTUVWXYZ"
    private const val DIGITS = "23456789"
    private const val SYMBOLS = "!@#\$%^&*()-_=+[]{}<>?"

    fun generate(
        length: Int = 16,
        useUpper: Boolean = true,
        useDigits: Boolean = true,
        useSymbols: Boolean = false
    ): String {
        val alphabet = buildString {
            append(LOWER)
            if (useUpper) append(UPPER)
            if (useDigits) append(DIGITS)
            if (useSymbols) append(SYMBOLS)
        }
        val rnd = SecureRandom().asKotlinRandom()
        // Each pick is independent, so an enabled set may not appear, and a length below 1 gives
        // an empty string.
        return (1..length).map { alphabet[rnd.nextInt(alphabet.length)] }.joinToString("")
    }
}

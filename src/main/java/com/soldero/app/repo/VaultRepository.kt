package com.soldero.app.repo

import android.content.Context
import com.soldero.app.crypto.VaultCrypto
import com.soldero.app.model.Vault
import com.soldero.app.model.VaultEntry
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * The vault on disk, in the app's files folder. A random data key (the DEK) encrypts the entries;
 * the key file holds a salt and the DEK encrypted under the key derived from the master password.
 * For biometric unlock, the bio file holds the DEK wrapped by the keystore key.
 */
class VaultRepository(context: Context) {
    private val keyFile = File(context.filesDir, "vault.key")
    private val dataFile = File(context.filesDir, "vault.dat")
    private val bioFile = File(context.filesDir, "vault.bio")

    fun exists(): Boolean = keyFile.exists() && dataFile.exists()

    /** Creates an empty vault under a new master password and returns its DEK. */
    fun create(password: CharArray): ByteArray {
        val dek = VaultCrypto.randomBytes(32)
        keyFile.writeBytes(VaultCrypto.encryptWithPassword(password, dek))
        save(dek, Vault())
        return dek
    }

    /** Returns the DEK; throws a GeneralSecurityException for a wrong password. */
    fun unlockWithPassword(password: CharArray): ByteArray =
        VaultCrypto.decryptWithPassword(password, keyFile.readBytes())

    fun load(dek: ByteArray): Vault = decode(VaultCrypto.decrypt(dek, dataFile.readBytes()))

    fun save(dek: ByteArray, vault: Vault) = dataFile.writeBytes(VaultCrypto.encrypt(dek, encode(vault)))

    fun biometricEnabled(): Boolean = bioFile.exists()

    fun writeBioRaw(bytes: ByteArray) = bioFile.writeBytes(bytes)

    fun readBioRaw(): ByteArray = bioFile.readBytes()

    fun clearBio() {
        bioFile.delete()
    }

    companion object {
        fun encode(vault: Vault): ByteArray {
            val entries = JSONArray()
            vault.entries.forEach { e ->
                entries.put(
                    JSONObject()
                        .put("id", e.id).put("title", e.title).put("username", e.username)
                        .put("password", e.password).put("url", e.url).put("notes", e.notes)
                        .put("category", e.category)
                )
            }
            return JSONObject().put("entries", entries).toString().toByteArray(Charsets.UTF_8)
        }

        fun decode(bytes: ByteArray): Vault {
            val entries = JSONObject(String(bytes, Charsets.UTF_8)).getJSONArray("entries")
            return Vault((0 until entries.length()).map { i ->
                val o = entries.getJSONObject(i)
                VaultEntry(
                    id = o.getString("id"),
                    title = o.optString("title"),
                    username = o.optString("username"),
                    password = o.optString("password"),
                    url = o.optString("url"),
                    notes = o.optString("notes"),
                    category = o.optString("category")
                )
            })
        }
    }
}

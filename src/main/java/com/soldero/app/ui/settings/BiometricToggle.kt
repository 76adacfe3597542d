/*
 * Handles the biometric-unlock switch as a (Boolean) -> Unit callback. Switching off deletes the
 * keystore key, clears the stored biometric data and sets bioEnabled to false. Switching on needs
 * device support and Session.dek, builds an encrypting cipher and passes it to a BiometricPrompt.
 * Only a successful authentication encrypts the session key with that cipher and stores it, and
 * only then does bioEnabled become true.
 */
package com.soldero.app.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.biometric.BiometricPrompt
import androidx.compose.runtime.MutableState
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.soldero.app.crypto.KeystoreBiometric
import com.soldero.app.crypto.VaultCrypto
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository

internal class BiometricToggle(
    private val context: Context,
    private val repo: VaultRepository,
    private val bioEnabled: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (!checked) {
            KeystoreBiometric.deleteKey(); repo.clearBio()
            bioEnabled.value = false
            return
        }
        if (!KeystoreBiometric.supportsBiometric(context)) {
            Toast.makeText(context, "此设备不支持指纹/面容解锁（需已录入指纹且已设置锁屏）", Toast.LENGTH_LONG).show()
            return
        }
        // When Session.dek is null nothing is stored, no message is shown and bioEnabled keeps its
        // value.
        val dek = Session.dek ?: return
        val act = context as FragmentActivity
        val cipher = try {
            // The key is created only if missing; any failure here or in building the cipher
            // deletes the key and shows a toast.
            KeystoreBiometric.createKeyIfAbsent(); KeystoreBiometric.cipherForEncrypt()
        } catch (e: Exception) {
            KeystoreBiometric.deleteKey()
            Toast.makeText(context, "生物识别初始化失败，请稍后重试", Toast.LENGTH_LONG).show()
            return
        }
        val prompt = BiometricPrompt(act, ContextCompat.getMainExecutor(act),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    // The cipher comes back from the prompt result; without it the callback does
                    // nothing.
                    val c = result.cryptoObject?.cipher ?: return
                    try {
                        val enc = c.doFinal(dek)
                        // Stored as IV followed by the encrypted key
                        repo.writeBioRaw((c.iv ?: VaultCrypto.newNonce()) + enc)
                        bioEnabled.value = true
                    } catch (e: Exception) {
                        KeystoreBiometric.deleteKey()
                        repo.clearBio()
                        Toast.makeText(context, "绑定失败，请重试", Toast.LENGTH_LONG).show()
                    }
                }
                // Cancelling or any prompt error deletes the key and the stored biometric data.
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    KeystoreBiometric.deleteKey()
                    repo.clearBio()
                }
            })
        // BiometricPrompt requires the negative button text when device-credential fallback is not
        // allowed.
        prompt.authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle("绑定生物识别").setNegativeButtonText("取消").build(),
            BiometricPrompt.CryptoObject(cipher))
    }
}

package com.soldero.app.ui.unlock

import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.soldero.app.crypto.KeystoreBiometric
import com.soldero.app.model.Vault
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.common.AppTextField
import com.soldero.app.ui.common.BigButton
import com.soldero.app.ui.common.LabeledField
import com.soldero.app.ui.edit.FormGroup
import com.soldero.app.ui.theme.TechBackground
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * With no vault yet, a master password and its repetition create one; otherwise the master
 * password, or biometrics where they are bound, unlocks it. Either way the session is unlocked
 * before onUnlocked runs.
 */
@Composable
fun UnlockScreen(repo: VaultRepository, onUnlocked: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val creating = remember { !repo.exists() }
    var password by remember { mutableStateOf("") }
    var repeat by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    var busy by remember { mutableStateOf(false) }

    fun submit() {
        if (creating && password.length < 8) { error = "主密码至少 8 位"; return }
        if (creating && password != repeat) { error = "两次输入的主密码不一致"; return }
        busy = true
        scope.launch {
            // Key derivation is slow on purpose, so it runs off the UI thread.
            val opened = try {
                withContext(Dispatchers.IO) {
                    if (creating) repo.create(password.toCharArray()) to Vault()
                    else repo.unlockWithPassword(password.toCharArray()).let { it to repo.load(it) }
                }
            } catch (_: Exception) {
                null
            }
            busy = false
            if (opened == null) {
                error = if (creating) "创建失败，请重试" else "主密码错误"
                return@launch
            }
            Session.unlock(opened.first, opened.second)
            password = ""; repeat = ""
            onUnlocked()
        }
    }

    // The stored bio data is the keystore cipher's IV (12 bytes), then the DEK it encrypted.
    fun unlockWithBiometric() {
        val activity = context as? FragmentActivity ?: return
        val raw = repo.readBioRaw()
        val cipher = try {
            KeystoreBiometric.cipherForDecrypt(raw.copyOfRange(0, 12))
        } catch (_: Exception) {
            error = "生物识别不可用，请使用主密码"; return
        }
        BiometricPrompt(activity, ContextCompat.getMainExecutor(activity),
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    val dek = runCatching { result.cryptoObject!!.cipher!!.doFinal(raw, 12, raw.size - 12) }.getOrNull()
                    val vault = dek?.let { runCatching { repo.load(it) }.getOrNull() }
                    if (vault == null) {
                        error = "生物识别解锁失败，请使用主密码"
                        return
                    }
                    Session.unlock(dek, vault)
                    onUnlocked()
                }
            }).authenticate(
            BiometricPrompt.PromptInfo.Builder().setTitle("解锁密码库").setNegativeButtonText("使用主密码").build(),
            BiometricPrompt.CryptoObject(cipher))
    }

    TechBackground {
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            FormGroup(title = if (creating) "创建密码库" else "解锁密码库") {
                if (creating) {
                    Text(
                        "设置至少 8 位的主密码。主密码无法找回，请牢记。",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                LabeledField("主密码") {
                    AppTextField(
                        value = password,
                        onValueChange = { password = it; error = "" },
                        placeholder = "输入主密码",
                        singleLine = true,
                        visualTransformation = PasswordVisualTransformation(),
                    )
                }
                if (creating) {
                    LabeledField("确认主密码") {
                        AppTextField(
                            value = repeat,
                            onValueChange = { repeat = it; error = "" },
                            placeholder = "再次输入主密码",
                            singleLine = true,
                            visualTransformation = PasswordVisualTransformation(),
                        )
                    }
                }
                if (error.isNotEmpty()) {
                    Text(error, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                }
                BigButton(if (creating) "创建" else "解锁", onClick = { if (!busy) submit() })
                if (!creating && repo.biometricEnabled() && KeystoreBiometric.supportsBiometric(context)) {
                    OutlinedButton(onClick = { unlockWithBiometric() }, modifier = Modifier.fillMaxWidth()) {
                        Text("使用生物识别解锁")
                    }
                }
            }
        }
    }
}

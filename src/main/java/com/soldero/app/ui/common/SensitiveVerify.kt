/*
 * Builds a composable that hands back a click action for confirming the user's identity before a
 * sensitive step, and calls the given callback once the user passes. The returned lambda picks the
 * path: a system biometric prompt, or a master-password dialog drawn by the same composable. The
 * two paths share remembered Compose state, so setting showPwdDialog from the lambda or from a
 * biometric callback makes the next recomposition show the dialog.
 */
package com.soldero.app.ui.common

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.soldero.app.crypto.KeystoreBiometric
import com.soldero.app.repo.VaultRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 敏感操作的统一身份校验。
 *
 * 体验：
 * - 开启生物识别且设备支持生物识别 → 弹出指纹 / 人脸
 * - 否则 → 弹出主密码二次输入框
 *
 * 用法：
 * ```kotlin
 * val verify = rememberSensitiveVerify(repo, "验证身份以继续") {
 *     // 校验通过后的回调
 * }
 * Button(onClick = verify) { Text("导出") }
 * ```
 */
@Composable
fun rememberSensitiveVerify(
    repo: VaultRepository,
    verifyTitle: String,
    onVerified: () -> Unit,
): () -> Unit {
    // Read once per composition; the returned lambda captures it and later casts it to
    // FragmentActivity, which BiometricPrompt requires.
    val context = LocalContext.current
    // Scope is tied to this composition, so an unlock still running when the caller leaves the
    // screen is cancelled.
    val scope = rememberCoroutineScope()

    var showPwdDialog by remember { mutableStateOf(false) }
    var pwdInput by remember { mutableStateOf("") }
    // An empty string means no error; the error text below is drawn only when this is non-empty.
    var pwdError by remember { mutableStateOf("") }
    // While true, the dialog cannot be dismissed and the confirm button is disabled, so only one
    // unlock runs at a time.
    var busy by remember { mutableStateOf(false) }

    if (showPwdDialog) {
        AlertDialog(
            onDismissRequest = { if (!busy) showPwdDialog = false },
            title = { Text("二次验证") },
            text = {
                Column {
                    // Each edit also clears pwdError, so a stale message vanishes as soon as the
                    // user types.
                    OutlinedTextField(
                        value = pwdInput,
                        onValueChange = { pwdInput = it; pwdError = "" },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("输入主密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        shape = RoundedCornerShape(14.dp),
                    )
                    if (pwdError.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Text(
                            pwdError,
                            color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        if (pwdInput.length < 8) {
                            // The button is enabled for any non-empty input, so for example a
                            // 5-character entry ends here with this message and never reaches the
                            // repository.
                            pwdError = "请输入主密码"
                            return@Button
                        }
                        busy = true
                        scope.launch {
                            try {
                                // The unlock runs on the IO dispatcher; the code after it resumes
                                // in the composition scope, where it updates state.
                                val dek = withContext(Dispatchers.IO) {
                                    repo.unlockWithPassword(pwdInput.toCharArray())
                                }
                                // Null or an empty array both count as a failed password; the
                                // returned key is only checked and is not kept here.
                                if (dek != null && dek.isNotEmpty()) {
                                    showPwdDialog = false
                                    // Clearing the field on success means a later check opens the
                                    // dialog empty.
                                    pwdInput = ""
                                    onVerified()
                                } else {
                                    pwdError = "主密码错误"
                                }
                            } catch (_: Exception) {
                                // Any exception from the unlock gets the same message as a wrong
                                // password.
                                pwdError = "主密码错误"
                            } finally {
                                // The finally block re-enables the dialog after success, failure
                                // or an exception alike.
                                busy = false
                            }
                        }
                    },
                    enabled = !busy && pwdInput.isNotEmpty(),
                ) { Text(if (busy) "验证中…" else "确认") }
            },
            dismissButton = {
                TextButton(onClick = { if (!busy) showPwdDialog = false }) { Text("取消") }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // A new lambda is returned on each recomposition; it reads the biometric setting each time it
    // is invoked, not when it is created.
    return {
        if (repo.biometricEnabled()) {
            if (KeystoreBiometric.supportsBiometric(context)) {
                val activity = context as? FragmentActivity
                if (activity != null) {
                    val prompt = BiometricPrompt(
                        activity,
                        ContextCompat.getMainExecutor(activity),
                        object : BiometricPrompt.AuthenticationCallback() {
                            // On success the callback runs directly and the password dialog is
                            // never opened.
                            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                                onVerified()
                            }
                            // Tapping the negative button ("使用主密码") is reported through this
                            // callback, so it also leads to the password dialog.
                            override fun onAuthenticationError(err: Int, errString: CharSequence) {
                                // 用户取消 / 系统错误 → 降级到主密码
                                showPwdDialog = true
                            }
                        },
                    )
                    try {
                        // No CryptoObject is passed, so success only confirms the user and unlocks
                        // no key. The builder needs negative button text when device credentials
                        // are not allowed.
                        prompt.authenticate(BiometricPrompt.PromptInfo.Builder()
                            .setTitle(verifyTitle)
                            .setSubtitle("验证身份后继续操作")
                            .setNegativeButtonText("使用主密码")
                            .build())
                    } catch (_: Exception) {
                        // If building or starting the prompt throws, the password dialog is used
                        // instead.
                        showPwdDialog = true
                    }
                }
            } else {
                showPwdDialog = true
            }
        } else {
            showPwdDialog = true
        }
    }
}

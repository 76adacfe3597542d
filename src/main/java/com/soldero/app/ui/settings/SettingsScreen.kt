/*
 * Builds a Compose settings screen and runs the encrypted backup flows behind it. SettingsScreen
 * keeps the backup dialogs' flags, the typed password, its error, the status message and the busy
 * flag as MutableState objects. It hands those same objects to doExport, doImport and applyImport,
 * which read and write them through property delegates, so their writes recompose the screen.
 * Export checks the password, builds and writes the backup, and only then opens the system save
 * picker. Import opens the open-document picker first, then asks for the password, then offers a
 * merge-or-replace choice, while the remaining helpers give rows, icons and donation cards a
 * shared look.
 */
package com.soldero.app.ui.settings

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.soldero.app.R
import com.soldero.app.model.Vault
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.theme.TechBackground
import com.soldero.app.ui.theme.ThemeManager
import com.soldero.app.ui.theme.allThemes
import com.soldero.app.ui.theme.themeByKey
import com.soldero.app.ui.theme.cardGlowBorder
import com.soldero.app.util.UiState
import java.security.GeneralSecurityException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Shown as the small footer text at the end of the settings column, where tapping it runs the
 * handler built by SettingsScreenOpenWebsiteAction.
 */
private const val OFFICIAL_SITE_URL = "https://vault-home.example"

// 设置页：顶栏、主题切换、备份与导入、生物识别开关和捐赠入口。
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    repo: VaultRepository,
    onBack: () -> Unit,
    onLocked: () -> Unit,
    onThemeChanged: (String) -> Unit,
) {
    // The context is read here and passed on to theme storage, the backup helpers and the
    // biometric toggle.
    val context = LocalContext.current
    // Coroutines launched in this scope, including those started by doExport and doImport, are
    // cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Seeded from the repository only on first composition; later changes reach the switch through
    // this state, not by asking the repository again.
    val biometricOn = remember { mutableStateOf(repo.biometricEnabled()) }
    // Holds the key of the active theme, and settingsSelectTheme writes it so the dark switch
    // recomposes at once.
    val currentTheme = remember { mutableStateOf(ThemeManager.current(context)) }

    // The dialogs, the password and the busy flag are state objects, so that the file-level
    // export and import functions below can share them.
    val showExportState = remember { mutableStateOf(false) }
    val showImportState = remember { mutableStateOf(false) }
    // A non-null value is a decrypted backup waiting for the user to pick merge or replace, and it
    // alone decides whether the mode dialog further down is shown.
    val pendingImportState = remember { mutableStateOf<Vault?>(null) }
    // Status line shown under the backup rows; the empty string hides it.
    val backupMsgState = remember { mutableStateOf("") }
    // Shared by both password dialogs, so each button that opens one clears it first.
    val pwdState = remember { mutableStateOf("") }
    val pwdErrorState = remember { mutableStateOf("") }
    // While true, the backup buttons are disabled, both password dialogs refuse to close and their
    // confirm buttons show a spinner.
    val busyState = remember { mutableStateOf(false) }
    // These delegates read and write the very objects the file-level functions receive, so a write
    // made inside doExport or doImport recomposes this screen.
    var showExportPwd by showExportState
    var showImportPwd by showImportState
    var pendingImport by pendingImportState

    var backupMsg by backupMsgState
    var pwdInput by pwdState
    var pwdError by pwdErrorState
    var isBusy by busyState
    // Donation dialog state stays local because no file-level function touches it.
    var showDonateDialog by remember { mutableStateOf(false) }
    // Selects the image and title of the donation dialog: only the first card's key picks the
    // first image, and any other value picks the second.
    var donateType by remember { mutableStateOf("wechat") }

    // 导出：选写入文件位置（ACTION_CREATE_DOCUMENT）
    val exportCreateLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        val uri = res.data?.data ?: return@rememberLauncherForActivityResult
        // Reached only with a chosen uri; when the picker returns none, the early return leaves
        // the busy flag, the status message and the typed password as they were.
        scope.launch {
            isBusy = true
            try {
                // The encrypted backup was already written by writeExportFile in doExport before
                // this picker opened, so this step only needs the context and the chosen uri.
                withContext(Dispatchers.IO) { exportBackupTo(context, uri) }
                backupMsg = "✓ 已导出至存储空间"
            } catch (e: Exception) { backupMsg = "导出失败: ${e.message}" }
            // The password is cleared and the busy flag reset whether the copy succeeded or threw.
            pwdInput = ""; isBusy = false
        }
    }

    // 导入：选择文件
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { res ->
        res.data?.data?.let { uri ->
            scope.launch {
                // Only reached with a chosen uri; without one the let block is skipped and no
                // state changes.
                isBusy = true
                try {
                    // The password dialog opens only after the chosen file has been staged;
                    // doImport reads it back with readImportBytes instead of using the uri again.
                    withContext(Dispatchers.IO) { copyImportFile(context, uri) }
                    // Fresh password and error for the dialog that opens next.
                    pwdInput = ""; pwdError = ""
                    showImportPwd = true
                } catch (e: Exception) {
                    // Failures go to the status line under the backup rows, because the password
                    // dialog has not opened yet.
                    backupMsg = "读取文件失败：${e.message}"
                }
                isBusy = false
            }
        }
    }

    // The Scaffold draws over TechBackground, which is why its container color is transparent.
    TechBackground {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                TopAppBar(
                    title = { Text("设置", fontWeight = FontWeight.SemiBold) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
                        }
                    },
                )
            },
        ) { pad ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(pad)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // allThemes must hold at least one dark and one light theme, because first throws
                // when no theme matches the requested darkness.
                SettingCard {
                    SettingIcon(Icons.Filled.Settings)
                    Spacer(Modifier.width(12.dp))
                    Text("深色主题", modifier = Modifier.weight(1f))
                    // On while the current theme is dark; switching takes the first theme of
                    // allThemes that is dark or light as asked.
                    Switch(
                        checked = themeByKey(currentTheme.value).isDark,
                        onCheckedChange = { dark ->
                            settingsSelectTheme(context, onThemeChanged, currentTheme, allThemes.first { it.isDark == dark }.key)
                        },
                    )
                }
                SettingCard {
                    SettingIcon(Icons.Filled.Share)
                    Spacer(Modifier.width(12.dp))
                    Text("导出加密备份", modifier = Modifier.weight(1f))
                    // Opening the dialog resets the shared password and error left from any
                    // earlier attempt.
                    TextButton(
                        onClick = { pwdInput = ""; pwdError = ""; showExportPwd = true },
                        enabled = !isBusy,
                    ) { Text("导出") }
                }
                SettingCard {
                    SettingIcon(Icons.Filled.Add)
                    Spacer(Modifier.width(12.dp))
                    Text("导入加密备份", modifier = Modifier.weight(1f))
                    // Unlike export, the picker opens before any password is asked; the password
                    // dialog appears later from importLauncher's callback.
                    TextButton(
                        onClick = { pwdInput = ""; pwdError = ""; startImport(importLauncher) },
                        enabled = !isBusy,
                    ) { Text("导入") }
                }
                if (backupMsg.isNotEmpty()) {
                    Text(
                        backupMsg,
                        color = MaterialTheme.colorScheme.primary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // remember has no keys here, so one BiometricToggle callback is built on first
                // composition and reused afterwards with the context and repo captured then.
                SettingCard {
                    SettingIcon(Icons.Filled.Lock)
                    Spacer(Modifier.width(12.dp))
                    Text("生物识别解锁", modifier = Modifier.weight(1f))
                    // BiometricToggle turns the switch on only once the DEK is bound to biometrics.
                    Switch(
                        checked = biometricOn.value,
                        onCheckedChange = remember { BiometricToggle(context, repo, biometricOn) },
                    )
                }
                // Both cards take weight 1f, so they split the row width evenly.
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    DonateQrCard(
                        modifier = Modifier.weight(1f),
                        label = "微信",
                        resId = R.drawable.wechat_qr,
                        accent = Color(0xFF07C160),
                        onClick = { donateType = "wechat"; showDonateDialog = true },
                    )
                    DonateQrCard(
                        modifier = Modifier.weight(1f),
                        label = "支付宝",
                        resId = R.drawable.alipay_qr,
                        accent = Color(0xFF1677FF),
                        onClick = { donateType = "alipay"; showDonateDialog = true },
                    )
                }
                SettingCard {
                    SettingIcon(Icons.Filled.Lock)
                    Spacer(Modifier.width(12.dp))
                    Text("锁定密码库", modifier = Modifier.weight(1f))
                    // Locking is left entirely to the caller's onLocked.
                    TextButton(onClick = onLocked) { Text("立即锁定") }
                }
                Row {
                    // this is the Row's scope; SettingsScreenOpenWebsiteAction is called on every
                    // recomposition and its result becomes the click handler.
                    Text(
                        OFFICIAL_SITE_URL,
                        modifier = Modifier.clickable(onClick = SettingsScreenOpenWebsiteAction(this, context)),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }

    // ── 导出密码对话框 ──
    if (showExportPwd) {
        // Back presses and outside taps are ignored while busy, so the dialog stays up until the
        // export attempt finishes.
        AlertDialog(
            onDismissRequest = { if (!isBusy) showExportPwd = false },
            title = { Text("导出加密备份") },
            text = {
                Column {
                    Text(
                        "为保护数据安全，请输入主密码确认。\n" +
                        "导出的 .kgu 文件为加密格式，换机导入时需同一主密码。",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Typing clears the previous error so it does not linger beside new input.
                    OutlinedTextField(
                        value = pwdInput,
                        onValueChange = { pwdInput = it; pwdError = "" },
                        label = { Text("主密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        singleLine = true,
                    )
                    if (pwdError.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Text(pwdError, color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            confirmButton = {
                Button(onClick = { doExport(scope, pwdState, pwdErrorState, exportCreateLauncher, busyState, repo, context, showExportState) }, enabled = !isBusy && pwdInput.isNotEmpty()) {
                    // The spinner replaces the label while busy, and the button is disabled then
                    // as well.
                    if (isBusy) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    else Text("确认导出")
                }
            },
            dismissButton = {
                TextButton(onClick = { if (!isBusy) showExportPwd = false }) { Text("取消") }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // ── 导入密码对话框 ──
    if (showImportPwd) {
        // Same busy guard as the export dialog, so an import in progress cannot be dismissed.
        AlertDialog(
            onDismissRequest = { if (!isBusy) showImportPwd = false },
            title = { Text("导入加密备份") },
            text = {
                Column {
                    Text(
                        "输入导出备份时使用的同一主密码以解密文件",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Same shared password state as the export field, which is why the import
                    // button cleared it before the picker opened.
                    OutlinedTextField(
                        value = pwdInput,
                        onValueChange = { pwdInput = it; pwdError = "" },
                        label = { Text("主密码") },
                        visualTransformation = PasswordVisualTransformation(),
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(14.dp),
                        singleLine = true,
                    )
                    if (pwdError.isNotEmpty()) {
                        Spacer(Modifier.height(6.dp))
                        Text(pwdError, color = MaterialTheme.colorScheme.error,
                            style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
            confirmButton = {
                Button(onClick = { doImport(scope, pwdState, pwdErrorState, busyState, context, pendingImportState, showImportState) }, enabled = !isBusy && pwdInput.isNotEmpty()) {
                    // Spinner shown during reading and decryption of the staged file.
                    if (isBusy) CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
                    else Text("解密并导入")
                }
            },
            dismissButton = {
                TextButton(onClick = { if (!isBusy) showImportPwd = false }) { Text("取消") }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // ── 导入方式选择对话框 ──
    val imported = pendingImport
    // Counts compare the backup with the current session vault, showing 0 when no vault is loaded;
    // dismissing or cancelling just drops the pending backup without touching the vault.
    if (imported != null) {
        AlertDialog(
            onDismissRequest = { pendingImport = null },
            title = { Text("选择导入方式") },
            text = {
                Text(
                    "备份含 ${imported.entries.size} 条记录，当前库含 ${Session.vault?.entries?.size ?: 0} 条。\n\n" +
                    "· 合并：保留现有记录，加入备份中不重复的记录\n" +
                    "· 替换：清空现有记录，完全使用备份数据",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            },
            confirmButton = {
                Row {
                    // Both buttons pass the same states, and applyImport clears pendingImport on
                    // success, which closes this dialog.
                    TextButton(onClick = { applyImport(repo, pendingImportState, backupMsgState, merge = true) }) {
                        Text("合并")
                    }
                    TextButton(onClick = { applyImport(repo, pendingImportState, backupMsgState, merge = false) }) {
                        Text("替换", color = MaterialTheme.colorScheme.error)
                    }
                }
            },
            dismissButton = {
                TextButton(onClick = { pendingImport = null }) { Text("取消") }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // ── 捐赠对话框 ──
    if (showDonateDialog) {
        // Any value other than the first card's key falls through to the second title and image.
        val isWechat = donateType == "wechat"
        AlertDialog(
            onDismissRequest = { showDonateDialog = false },
            confirmButton = {
                TextButton(onClick = { showDonateDialog = false }) { Text("关闭") }
            },
            title = { Text(if (isWechat) "微信赞赏" else "支付宝赞赏",
                fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface) },
            text = {
                Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                    // At 250dp with ContentScale.Fit the whole QR code stays visible without
                    // cropping.
                    Image(
                        painter = painterResource(if (isWechat) R.drawable.wechat_qr else R.drawable.alipay_qr),
                        contentDescription = "收款码",
                        modifier = Modifier.size(250.dp),
                        contentScale = ContentScale.Fit,
                    )
                    Spacer(Modifier.height(12.dp))
                    Text(
                        "用另一部手机扫一扫，即可赞赏支持开发者",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            },
            shape = RoundedCornerShape(24.dp),
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }
}

// 校验主密码、生成加密备份，再让用户选择保存位置
internal fun doExport(
    scope: CoroutineScope,
    pwdState: MutableState<String>,
    pwdErrorState: MutableState<String>,
    exportCreateLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    busyState: MutableState<Boolean>,
    repo: VaultRepository,
    context: Context,
    showExportState: MutableState<Boolean>,
) {
    var pwdInput by pwdState
    var pwdError by pwdErrorState
    var isBusy by busyState
    var showExportPwd by showExportState
    // Input shorter than 8 characters stops here with an error and launches nothing; for example,
    // a 7-character entry enables the confirm button but never reaches unlockForExport.
    if (pwdInput.length < 8) { pwdError = "请输入主密码"; return }
    scope.launch {
        // Set before the first suspension, so the buttons disable before any IO starts.
        isBusy = true
        try {
            // The steps run in order, and a throw from any of them skips the rest, keeps the
            // dialog open and lands in the catch below.
            withContext(Dispatchers.IO) { unlockForExport(repo, pwdState) }
            // Read after unlockForExport returns, so it sees whatever session state that call
            // left.
            val vault = Session.vault
            val bytes = withContext(Dispatchers.IO) {
                exportBackupBytes(vault, pwdState)
            }
            withContext(Dispatchers.IO) { writeExportFile(context, bytes) }
            // The password dialog closes only after the file write has succeeded.
            showExportPwd = false
            // Locale.US keeps the digits of the suggested name ASCII whatever the device language;
            // the pattern gives year, month and day, then hours and minutes.
            val date = SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(Date())
            // Set just before the system picker opens; startImport does the same.
            UiState.filePickerActive = true
            // CATEGORY_OPENABLE limits the picker to locations that can be opened as a stream, and
            // the title proposes a name ending in .kgu.
            val intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "application/octet-stream"
                putExtra(Intent.EXTRA_TITLE, "LocalTrove-备份-$date.kgu")
            }
            exportCreateLauncher.launch(intent)
        } catch (e: Exception) {
            // Every exception, from any of the steps above, shows this same message in the dialog.
            pwdError = "主密码错误"
        }
        // Runs after success and failure alike; the save picker may still be open at this point,
        // and the copy to the chosen uri happens later in exportCreateLauncher's callback.
        isBusy = false
    }
}

/**
 * Opens the system open-document picker for any file type; the result goes to the launcher's
 * callback, which stages the file and then opens the password dialog.
 */
internal fun startImport(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    UiState.filePickerActive = true
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
        addCategory(Intent.CATEGORY_OPENABLE)
        type = "*/*"
    }
    launcher.launch(intent)
}

// 用主密码解密已选择的备份文件
internal fun doImport(
    scope: CoroutineScope,
    pwdState: MutableState<String>,
    pwdErrorState: MutableState<String>,
    busyState: MutableState<Boolean>,
    context: Context,
    pendingImportState: MutableState<Vault?>,
    showImportState: MutableState<Boolean>,
) {
    var pwdInput by pwdState
    var pwdError by pwdErrorState
    var isBusy by busyState
    var pendingImport by pendingImportState
    var showImportPwd by showImportState
    // Same 8-character minimum as export, so shorter input never reads the staged file.
    if (pwdInput.length < 8) { pwdError = "请输入主密码"; return }
    scope.launch {
        isBusy = true
        try {
            // Reads what importLauncher staged earlier, then decrypts it with the shared password;
            // a failure in either step keeps the dialog open with an error.
            val bytes = withContext(Dispatchers.IO) { readImportBytes(context) }
            val v = withContext(Dispatchers.IO) { decryptBackup(bytes, pwdState) }
            // Setting pendingImport makes SettingsScreen show the mode dialog, while the password
            // dialog closes.
            pendingImport = v; showImportPwd = false
        } catch (e: GeneralSecurityException) {
            // Security failures get their own message, and this branch must stay before the
            // general Exception branch, which would otherwise take them too.
            pwdError = "主密码错误或文件无效"
        } catch (e: Exception) {
            pwdError = "导入失败：${e.message}"
        }
        isBusy = false
    }
}

/**
 * Turns the pending decrypted backup into the new vault, returning without any change when no
 * backup is pending or the session has no DEK or vault, so the mode dialog then stays open.
 */
internal fun applyImport(
    repo: VaultRepository,
    pendingImportState: MutableState<Vault?>,
    backupMsgState: MutableState<String>,
    merge: Boolean,
) {
    var pendingImport by pendingImportState
    var backupMsg by backupMsgState
    val imported = pendingImport ?: return
    val dek = Session.dek ?: return
    val current = Session.vault ?: return
    // Merge example: current ids 1 and 2, backup ids 2 and 3; only entry 3 is appended, giving 1,
    // 2, 3, and entry 2 keeps its current copy.
    val result = if (merge) {
        val existingIds = current.entries.map { it.id }.toSet()
        val newEntries = imported.entries.filter { it.id !in existingIds }
        current.copy(entries = current.entries + newEntries)
    } else {
        // Replace uses the backup vault object as it is, dropping every current entry.
        imported
    }
    // The session and the stored copy both receive the result under the same DEK.
    Session.unlock(dek, result)
    repo.save(dek, result)
    // Clearing this closes the mode dialog.
    pendingImport = null
    // The message counts the backup's entries and appears in the status line under the backup
    // rows.
    backupMsg = if (merge) "✓ 已合并导入 ${imported.entries.size} 条记录"
    else "✓ 已替换为备份数据（${imported.entries.size} 条）"
}

// 切换主题：写入持久化主题并同步当前状态。
private fun settingsSelectTheme(
    context: Context,
    onThemeChanged: (String) -> Unit,
    currentTheme: MutableState<String>,
    key: String,
) {
    // Local state changes first so the switch updates, then the key is persisted through
    // ThemeManager, then the caller is told.
    currentTheme.value = key
    ThemeManager.set(context, key)
    onThemeChanged(key)
}

/**
 * A tappable card showing a small QR preview, its label in the accent color and a hint, with the
 * tap itself left to onClick.
 */
@Composable
internal fun DonateQrCard(
    modifier: Modifier = Modifier,
    label: String,
    resId: Int,
    accent: Color,
    onClick: () -> Unit,
) {
    // clip comes before clickable, so the touch ripple is trimmed to the same 16dp rounded shape
    // the Surface draws.
    Surface(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        border = BorderStroke(1.dp, cardGlowBorder),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A 96dp white square around a 90dp image leaves a 3dp white margin on each side of
            // the code.
            Box(
                modifier = Modifier
                    .size(96.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color.White),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(resId),
                    contentDescription = "$label 收款码",
                    modifier = Modifier.size(90.dp),
                    contentScale = ContentScale.Fit,
                )
            }
            Spacer(Modifier.height(8.dp))
            Text(
                "$label 赞赏",
                color = accent,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
            Text(
                "点击查看大图",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}

// 生成统一的设置卡片容器，保证各行视觉风格一致。
@Composable
private fun SettingCard(content: @Composable RowScope.() -> Unit) {
    // Content runs in a Row scope so callers can give the label weight(1f) and push the trailing
    // control to the right edge.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(18.dp),
        color = MaterialTheme.colorScheme.surface.copy(alpha = 0.92f),
        contentColor = MaterialTheme.colorScheme.onSurface,
        tonalElevation = 0.dp,
        border = BorderStroke(1.dp, cardGlowBorder),
    ) {
        // Vertical centering lines up the 42dp icon, the text and the switch or button on one
        // axis.
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            content()
        }
    }
}

// 生成设置项左侧图标的圆形外观。
@Composable
private fun SettingIcon(icon: ImageVector) {
    // A 42dp circle around a 22dp icon; the icon has no content description because the row text
    // beside it names the setting.
    Box(
        modifier = Modifier
            .size(42.dp)
            .clip(CircleShape)
            .background(MaterialTheme.colorScheme.secondaryContainer),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            icon, null, Modifier.size(22.dp),
            tint = MaterialTheme.colorScheme.secondary,
        )
    }
}

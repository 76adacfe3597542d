/*
 * Exercises the settings screen end to end: export and re-import of an encrypted backup, refused
 * imports, the dark-theme switch across a restart, the donation dialogs and site link, and
 * biometrics that cannot be enabled. File choosing is faked by catching the activity the app
 * starts for a result and replying with a file Uri. Export and import therefore read and write
 * real files in the app's files directory.
 */
package com.soldero.app

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.soldero.app.repo.Session
import com.soldero.app.ui.theme.ThemeManager
import com.soldero.app.ui.theme.themeByKey
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class SettingsTest : AppTest() {
    private fun openSettings() = app.onNodeWithContentDescription("设置").performClick()

    /** Answers the file picker that the app started with this file. */
    private fun pick(action: String, file: File) {
        val activity = shadowOf(app.activity)
        // Waits up to 20 seconds for a queued launch, then checks that it is the expected create
        // or open request before replying with RESULT_OK.
        app.waitUntil(20_000) { activity.peekNextStartedActivityForResult() != null }
        val request = activity.nextStartedActivityForResult
        assertEquals(action, request.intent.action)
        activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun import(file: File, password: String) {
        click("导入")
        pick(Intent.ACTION_OPEN_DOCUMENT, file)
        waitForText("解密并导入")
        verify(password, "解密并导入")
    }

    private fun titles() = Session.vault!!.entries.map { it.title }

    @Test
    fun anExportedBackupImportsByMergeOrByReplace() {
        createVault()
        addEntry("Mailbox", "alice", "pass-one-1")
        openSettings()
        click("导出")
        // A wrong password must first bring up the wrong-password message, and the master password
        // then confirms the export.
        verify("wrong-password", "确认导出")
        waitForText("主密码错误")
        verify(master, "确认导出")
        val backup = File(app.activity.filesDir, "picked.kgu")
        pick(Intent.ACTION_CREATE_DOCUMENT, backup)
        waitForText("✓ 已导出至存储空间")
        // ISO-8859-1 maps each byte to one character, so the raw file can be searched for the
        // plain title without decoding errors.
        assertFalse(String(backup.readBytes(), Charsets.ISO_8859_1).contains("Mailbox"))

        app.onNodeWithContentDescription("返回").performClick()
        addEntry("Bank", "bob", "pass-two-2")
        openSettings()
        import(backup, master)
        // The backup holds only Mailbox, which the vault already has, so the merge reports one
        // record yet keeps Mailbox once, followed by Bank.
        click("合并")
        waitForText("✓ 已合并导入 1 条记录")
        assertEquals(listOf("Mailbox", "Bank"), titles())

        import(backup, master)
        // Replace drops Bank and leaves exactly the one backed-up entry.
        click("替换")
        waitForText("✓ 已替换为备份数据（1 条）")
        assertEquals(listOf("Mailbox"), titles())
    }

    @Test
    fun anImportIsRefusedForAWrongPasswordOrAFileThatIsNoBackup() {
        createVault()
        openSettings()
        val notABackup = File(app.activity.filesDir, "notes.txt").apply { writeText("just some notes") }
        import(notABackup, master)
        waitForText("主密码错误或文件无效")

        click("取消")
        click("导出")
        verify(master, "确认导出")
        val backup = File(app.activity.filesDir, "picked.kgu")
        pick(Intent.ACTION_CREATE_DOCUMENT, backup)
        waitForText("✓ 已导出至存储空间")
        import(backup, "wrong-password")
        waitForText("主密码错误或文件无效")
    }

    @Test
    fun theThemeSwitchChangesTheThemeAndKeepsItAfterARestart() {
        createVault()
        openSettings()
        // The lambda looks up the first toggleable node again on each call, so every lookup sees
        // the tree as it is after each click and after the restart.
        val darkSwitch = { app.onAllNodes(isToggleable())[0] }
        darkSwitch().assertIsOn()
        darkSwitch().performClick()
        assertFalse(themeByKey(ThemeManager.current(context)).isDark)

        restart()
        waitForText(emptyList)
        openSettings()
        darkSwitch().assertIsOff()
        darkSwitch().performClick()
        // Switching back on restores the default theme key, which the first assertion shows as the
        // on position.
        assertEquals(ThemeManager.DEFAULT_THEME, ThemeManager.current(context))
    }

    @Test
    fun theDonationTilesOpenTheirDialogsAndTheSiteLineOpensABrowser() {
        createVault()
        openSettings()
        click("微信 赞赏")
        app.onNodeWithText("微信赞赏").assertExists()
        click("关闭")
        click("支付宝 赞赏")
        app.onNodeWithText("支付宝赞赏").assertExists()
        click("关闭")

        click("https://vault-home.example")
        val browser = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https", browser.data!!.scheme)
    }

    @Test
    fun turningBiometricsOnWithoutAKeystoreLeavesTheSwitchOffWithAMessage() {
        createVault()
        openSettings()
        // The second toggleable node is the biometrics switch. Scrolling first makes the click
        // land on it.
        val bioSwitch = app.onAllNodes(isToggleable())[1]
        bioSwitch.performScrollTo().performClick()
        assertEquals("生物识别初始化失败，请稍后重试", ShadowToast.getTextOfLatestToast())
        bioSwitch.assertIsOff()
    }
}

/*
 * Covers creating, unlocking and auto-locking the vault: the password rules on first start,
 * encryption at rest, the fallback when stored biometric data cannot be used, and the lock five
 * seconds after the app stops. Session is read statically for the locked state, and main-looper
 * time is advanced by hand to drive the lock delay.
 */
package com.soldero.app

import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.Lifecycle
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.util.UiState
import java.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UnlockTest : AppTest() {
    @Test
    fun firstStartCreatesTheVaultOnlyFromALongEnoughRepeatedPassword() {
        field(0).performTextReplacement("short")
        field(1).performTextReplacement("short")
        click("创建")
        app.onNodeWithText("主密码至少 8 位").assertExists()
        field(0).performTextReplacement(master)
        field(1).performTextReplacement("another-password")
        click("创建")
        app.onNodeWithText("两次输入的主密码不一致").assertExists()
        // Neither rejected attempt may leave a vault on disk.
        assertFalse(VaultRepository(app.activity).exists())
        field(1).performTextReplacement(master)
        click("创建")
        waitForText(emptyList)
        assertTrue(Session.unlocked)
    }

    @Test
    fun aSavedEntryIsStoredEncryptedAndOnlyTheMasterPasswordOpensItAgain() {
        createVault()
        addEntry("Mailbox", "alice@example.org", "pass-one-1")
        // Each file is read byte for byte, and none may hold the title, username or password in
        // clear.
        app.activity.filesDir.listFiles()!!.forEach { file ->
            val bytes = String(file.readBytes(), Charsets.ISO_8859_1)
            listOf("Mailbox", "alice", "pass-one-1").forEach { assertFalse(bytes.contains(it)) }
        }

        // Session is reached statically and outlives restart(), so it is locked first to make the
        // new activity show the unlock screen.
        Session.lock()
        restart()
        waitForText("解锁密码库")
        field(0).performTextReplacement("wrong-password")
        click("解锁")
        waitForText("主密码错误")
        assertFalse(Session.unlocked)
        field(0).performTextReplacement(master)
        click("解锁")
        waitForText("Mailbox")
        app.onNodeWithText("alice@example.org").assertExists()
    }

    @Test
    fun boundBiometricsWithoutAKeystoreFallBackToTheMasterPassword() {
        createVault()
        // Stored biometric data makes the biometric button usable, and pressing it must fail back
        // to the master password.
        VaultRepository(app.activity).writeBioRaw(ByteArray(60))
        Session.lock()
        restart()
        click("使用生物识别解锁")
        waitForText("生物识别不可用，请使用主密码")
        assertFalse(Session.unlocked)
    }

    @Test
    fun locksFiveSecondsAfterTheAppStopsButNotWhileAFilePickerIsOpen() {
        createVault()
        val scenario = app.activityRule.scenario
        val looper = shadowOf(Looper.getMainLooper())

        UiState.filePickerActive = true
        scenario.moveToState(Lifecycle.State.CREATED)
        looper.idleFor(Duration.ofSeconds(6))
        assertTrue(Session.unlocked)
        scenario.moveToState(Lifecycle.State.RESUMED)

        scenario.moveToState(Lifecycle.State.CREATED)
        // Three seconds is under the five-second limit, so resuming cancels the pending lock even
        // after six more seconds.
        looper.idleFor(Duration.ofSeconds(3))
        scenario.moveToState(Lifecycle.State.RESUMED)
        looper.idleFor(Duration.ofSeconds(6))
        assertTrue(Session.unlocked)

        // The flag set above does not stop this lock, so its effect ends once the activity
        // resumes. Six seconds after this stop, the session is locked.
        scenario.moveToState(Lifecycle.State.CREATED)
        looper.idleFor(Duration.ofSeconds(6))
        assertFalse(Session.unlocked)
        scenario.moveToState(Lifecycle.State.RESUMED)
        waitForText("解锁密码库")
    }
}

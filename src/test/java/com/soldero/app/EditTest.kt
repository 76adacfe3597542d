package com.soldero.app

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextReplacement
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditTest : AppTest() {
    @Test
    fun savingWithABlankPasswordKeepsTheStoredOne() {
        createVault()
        addEntry("Mailbox", "alice", "pass-one-1")
        click("Mailbox")
        field(2).performTextReplacement("alice-new")
        field(3).performTextClearance()
        click("保存")
        waitForText("alice-new")

        val repo = VaultRepository(app.activity)
        val stored = repo.load(repo.unlockWithPassword(master.toCharArray())).entries.single()
        assertEquals("alice-new" to "pass-one-1", stored.username to stored.password)
    }

    @Test
    fun deletingNeedsTheConfirmationAndTheMasterPassword() {
        createVault()
        addEntry("Mailbox", "alice", "pass-one-1")
        click("Mailbox")
        click("删除条目")
        click("删除")
        verify("1234567")
        app.onNodeWithText("请输入主密码").assertExists()
        verify("wrong-password")
        waitForText("主密码错误")
        assertEquals(1, Session.vault!!.entries.size)

        verify(master)
        waitForText(emptyList)
        assertEquals(0, Session.vault!!.entries.size)
    }

    private fun copyThePassword() {
        createVault()
        addEntry("Mailbox", "alice", "pass-one-1")
        click("Mailbox")
        click("复制密码")
        verify(master)
        waitForText("已复制，30 秒后自动清空")
        assertEquals("pass-one-1", clipboardText())
    }

    @Test
    fun theCopiedPasswordIsClearedAfter30SecondsEvenAfterLeavingTheScreen() {
        copyThePassword()
        click("取消")
        waitForText("Mailbox")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29))
        assertEquals("pass-one-1", clipboardText())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("", clipboardText())
    }

    @Test
    fun whatWasCopiedElsewhereMeanwhileIsNotCleared() {
        copyThePassword()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied-elsewhere"))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        assertEquals("copied-elsewhere", clipboardText())
    }
}

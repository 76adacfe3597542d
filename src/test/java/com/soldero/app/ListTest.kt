/*
 * Drives the unlocked list screen through Compose test rules. It covers filtering with the search
 * field and its clear button, locking by hand from the list toolbar and from settings, and
 * generating then copying a password. Each test first creates a fresh vault.
 */
package com.soldero.app

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.soldero.app.repo.Session
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ListTest : AppTest() {
    @Test
    fun theSearchFiltersTheEntriesAndItsClearButtonBringsThemBack() {
        createVault()
        addEntry("Mailbox", "alice", "pass-one-1")
        addEntry("Bank", "bob", "pass-two-2")
        val search = app.onNode(hasSetTextAction())

        // Upper-case input that matches only the username "alice" keeps Mailbox shown, so the
        // filter ignores case and looks beyond titles.
        search.performTextInput("ALICE")
        app.onNodeWithText("Mailbox").assertExists()
        app.onNodeWithText("Bank").assertDoesNotExist()
        search.performTextReplacement("nothing-like-it")
        app.onNodeWithText("没有匹配的条目").assertExists()

        // The clickable node nested inside the text field is its clear button, and clicking it
        // must bring back both entries.
        app.onNode(hasClickAction() and hasAnyAncestor(hasSetTextAction())).performClick()
        app.onNodeWithText("Mailbox").assertExists()
        app.onNodeWithText("Bank").assertExists()
    }

    @Test
    fun theVaultLocksByHandFromTheListAndFromTheSettings() {
        createVault()
        app.onNodeWithContentDescription("锁定").performClick()
        waitForText("解锁密码库")
        assertFalse(Session.unlocked)

        field(0).performTextInput(master)
        click("解锁")
        waitForText(emptyList)
        app.onNodeWithContentDescription("设置").performClick()
        click("立即锁定")
        waitForText("解锁密码库")
        assertFalse(Session.unlocked)
    }

    @Test
    fun theGeneratorMakesASixteenCharacterPasswordAndCopiesIt() {
        createVault()
        app.onNodeWithContentDescription("密码生成器").performClick()
        click("生成")
        click("复制")
        val password = clipboardText()!!
        // The class leaves out l, I, O, 0 and 1 and allows the listed symbols. Exactly 16
        // characters must match, and the password itself serves as the failure message.
        assertTrue(password, password.matches(Regex("[a-km-zA-HJ-NP-Z2-9!@#$%^&*()\\-_=+\\[\\]{}<>?]{16}")))
        app.onNodeWithText(password).assertExists()
    }
}

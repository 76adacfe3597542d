package com.soldero.app

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.soldero.app.repo.Session
import com.soldero.app.util.UiState
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith

/** Drives the app from MainActivity, as a user would. */
@RunWith(AndroidJUnit4::class)
abstract class AppTest {
    // The screens' coroutines run on the main looper, as on a device, and not on the test's
    // unconfined dispatcher, which would resume them on the IO thread that they waited for.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule
    val app = createAndroidComposeRule<MainActivity>(Dispatchers.Main)

    val master = "correct-horse-42"
    val emptyList = "还没有条目，点击右下角 + 添加"

    private var restarted: ActivityScenario<MainActivity>? = null

    // Session and UiState live as long as the process, which outlives one test here.
    @After
    fun resetProcessState() {
        restarted?.close()
        Session.lock()
        UiState.pendingLockJob?.cancel()
        UiState.filePickerActive = false
    }

    fun waitForText(text: String) =
        app.waitUntil(20_000) { app.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun field(index: Int) = app.onAllNodes(hasSetTextAction())[index]

    /** Scrolls to the node with this text where it lies in a scrolling screen, then taps it. */
    fun click(text: String) {
        val node = app.onNodeWithText(text)
        if (app.onAllNodes(hasText(text) and hasAnyAncestor(hasScrollAction())).fetchSemanticsNodes().isNotEmpty()) {
            node.performScrollTo()
        }
        node.performClick()
    }

    val context: Context get() = ApplicationProvider.getApplicationContext()

    fun clipboardText(): String? =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .primaryClip?.getItemAt(0)?.text?.toString()

    /** First start: the unlock screen creates the vault and the empty list shows. */
    fun createVault() {
        field(0).performTextInput(master)
        field(1).performTextInput(master)
        click("创建")
        waitForText(emptyList)
    }

    /** The list's + button, the edit screen's title, username and password, then save. */
    fun addEntry(title: String, username: String, password: String) {
        app.onNodeWithContentDescription("新增条目").performClick()
        field(0).performTextInput(title)
        field(2).performTextInput(username)
        field(3).performTextInput(password)
        click("保存")
        app.waitUntil(20_000) { app.onAllNodesWithContentDescription("新增条目").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A new start of the app: the activity closes and a fresh one starts without saved state. */
    fun restart() {
        app.activityRule.scenario.close()
        restarted = ActivityScenario.launch(MainActivity::class.java)
    }

    /** Types the master password into the open dialog and confirms it. */
    fun verify(password: String, confirm: String = "确认") {
        app.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement(password)
        click(confirm)
    }
}

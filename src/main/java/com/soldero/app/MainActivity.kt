package com.soldero.app

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.view.WindowCompat
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.edit.EditEntryScreen
import com.soldero.app.ui.generator.GeneratorScreen
import com.soldero.app.ui.list.VaultListScreen
import com.soldero.app.ui.settings.SettingsScreen
import com.soldero.app.ui.theme.SoldeRoTheme
import com.soldero.app.ui.theme.ThemeManager
import com.soldero.app.ui.unlock.UnlockScreen
import com.soldero.app.util.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var navController: NavController
    private lateinit var repo: VaultRepository

    // Coroutine scope used to run the deferred auto-lock.
    private val lockScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE blocks screenshots and screen recording of this window and hides its
        // contents in the recent-apps view.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        // Let the system fit the content view inside the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        repo = VaultRepository(applicationContext)

        setContent {
            // Hold the active theme key in state so switching it actually re-themes the app.
            var themeKey by remember { mutableStateOf(ThemeManager.current(this@MainActivity)) }
            SoldeRoTheme(themeKey) {
                val nav = rememberNavController()
                // Kept so onResume can check and rebuild the back stack. It is set only once
                // composition runs, which is why onResume checks isInitialized first.
                navController = nav

                // The list is the start screen only when a vault exists and the session is already
                // unlocked. Otherwise the app opens on unlock.
                NavHost(nav, startDestination = if (repo.exists() && Session.unlocked) "list" else "unlock") {
                    composable("unlock") {
                        UnlockScreen(repo) {
                            // Cancel any pending deferred lock from onStop — it would lock the vault after 5s
                            // even though we just unlocked.
                            UiState.pendingLockJob?.cancel()
                            UiState.pendingLockJob = null

                            // Pop any prior unlock entries.
                            var popped = 0
                            // Stops once the top screen is not unlock, or when popBackStack
                            // returns false because the stack is empty. A relock stacked on top of
                            // a screen therefore returns to that screen.
                            while (nav.currentDestination?.route == "unlock" && nav.popBackStack()) {
                                popped++
                            }

                            val cur = nav.currentDestination?.route
                            Log.i("LocalTrove", "onUnlocked popped=${popped} cur=${cur}")

                            // If we're still on unlock or the stack is empty,
                            // force-navigate to list so the UI doesn't keep showing Unlock over
                            // an unlocked session.
                            if (cur == null || cur == "unlock") {
                                nav.navigate("list") {
                                    // popUpTo(0) with inclusive clears the whole back stack, so
                                    // Back from the list cannot reach the unlock screen.
                                    popUpTo(0) { inclusive = true }
                                    launchSingleTop = true
                                }
                                Log.i("LocalTrove", "navigated to list fallback cur=${nav.currentDestination?.route}")
                            }
                        }
                    }
                    composable("list") {
                        VaultListScreen(repo, {
                            nav.navigate("edit/new")
                        }, { id ->
                            nav.navigate("edit/$id")
                        }, {
                            nav.navigate("generator")
                        }, {
                            nav.navigate("settings")
                        }) {
                            // Explicit lock action.
                            Session.lock()
                            // Unlock is pushed above the list, so unlocking pops it and the list
                            // shows again.
                            nav.navigate("unlock")
                        }
                    }
                    composable("edit/{id}") { backStack ->
                        val id = backStack.arguments?.getString("id")
                        // The literal "new" becomes a null id, which EditEntryScreen receives for
                        // a new entry.
                        EditEntryScreen(repo, id?.takeIf { it != "new" }) { nav.popBackStack() }
                    }
                    composable("generator") {
                        GeneratorScreen { nav.popBackStack() }
                    }
                    composable("settings") {
                        SettingsScreen(repo, { nav.popBackStack() }, {
                            Session.lock()
                            nav.navigate("unlock")
                        }) { themeKey = it }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Returning to the activity ends any file picker session.
        UiState.filePickerActive = false

        // Cancel any pending lock from a previous onStop
        UiState.pendingLockJob?.cancel()
        UiState.pendingLockJob = null

        // If unlocked but the back stack is empty, rebuild it with the list
        if (::navController.isInitialized && Session.unlocked && navController.currentDestination == null) {
            Log.i("LocalTrove", "onResume unlocked but stack empty, rebuilding list")
            navController.navigate("list") {
                popUpTo(0) { inclusive = true }
                launchSingleTop = true
            }
        }

        // Now check re-lock state
        if (::navController.isInitialized && !Session.unlocked) {
            val cur = navController.currentDestination?.route
            Log.i("LocalTrove", "onResume locked=${!Session.unlocked} cur=${cur}")
            if (cur != "unlock") {
                navController.navigate("unlock") {
                    // launchSingleTop avoids stacking a second unlock if one is already on top.
                    launchSingleTop = true
                }
                Log.i("LocalTrove", "navigated to unlock cur=${navController.currentDestination?.route}")
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Don't lock if a file picker is open (it makes the activity stop).
        if (UiState.filePickerActive) return

        // Arm a 5-second debounced auto-lock.
        UiState.pendingLockJob?.cancel()
        // Cancelling first keeps only one timer. Coming back within 5 s cancels it in onResume.
        UiState.pendingLockJob = lockScope.launch {
            delay(5000)
            // The vault may have been locked by hand during the delay, so the state is checked
            // again before locking.
            if (Session.unlocked) Session.lock()
        }
    }
}

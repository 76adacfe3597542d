/*
 * Builds a password generator screen whose options (length, uppercase, digits, symbols) and latest
 * result are held in rememberSaveable state, so they survive recreation. Pressing the generate
 * button passes those options to PasswordGenerator and stores the output. Pressing the copy button
 * puts that output on the system clipboard. The copied flag is set by copying and cleared by each
 * generation.
 */
package com.soldero.app.ui.generator

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.soldero.app.ui.theme.TechBackground
import com.soldero.app.util.PasswordGenerator

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GeneratorScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Length is stored as a Float and truncated by toInt when generating, so 16.9f yields a
    // 16-character request.
    var length by rememberSaveable { mutableStateOf(16f) }
    var upper by rememberSaveable { mutableStateOf(true) }
    var digits by rememberSaveable { mutableStateOf(true) }
    var symbols by rememberSaveable { mutableStateOf(true) }
    var result by rememberSaveable { mutableStateOf("") }
    // Unlike the fields above, this flag uses plain remember, so it returns to false whenever the
    // screen's state is recreated.
    var copied by remember { mutableStateOf(false) }

    // A freshly generated password has not been copied yet.
    fun generate() {
        result = PasswordGenerator.generate(length.toInt(), upper, digits, symbols)
        copied = false
    }

    fun copy() {
        // With no password generated yet, copying is a no-op: the clipboard is left untouched and
        // copied stays false.
        if (result.isEmpty()) return
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label "password" describes the clip; only result becomes the clipboard text.
        cm.setPrimaryClip(ClipData.newPlainText("password", result))
        copied = true
    }

    TechBackground {
    Scaffold(
        topBar = {
            TopAppBar(
                title = { GeneratorTitle() },
                navigationIcon = { IconButton(onClick = onBack) { BackIcon() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
            )
        },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(Modifier.padding(padding)) {
        // The same blankness test picks both the text and its color, so the placeholder prompt
        // always appears in the muted variant color.
        Text(
            text = result.ifBlank { "点击下方「生成」获取密码" },
            modifier = Modifier.padding(16.dp),
            style = MaterialTheme.typography.titleLarge,
            fontFamily = FontFamily.Monospace,
            color = if (result.isBlank()) MaterialTheme.colorScheme.onSurfaceVariant
                  else MaterialTheme.colorScheme.onPrimaryContainer,
        )
        // Generating reads the current option values at click time.
        Button(onClick = { generate() }) { GenerateLabel() }
        Button(onClick = { copy() }) { CopyLabel() }
    }  // end inner Column
    }  // end Scaffold
    }  // end TechBackground
}

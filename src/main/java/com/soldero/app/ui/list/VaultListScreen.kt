package com.soldero.app.ui.list

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Key
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.soldero.app.repo.Session
import com.soldero.app.repo.VaultRepository
import com.soldero.app.ui.common.GlitchText
import com.soldero.app.ui.common.rememberPressScale
import com.soldero.app.ui.theme.TechBackground

/**
 * The unlocked vault: every entry of the session as a card, filtered by the search query
 * (case-insensitive, in title, username, url or category).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VaultListScreen(
    repo: VaultRepository,
    onAdd: () -> Unit,
    onEdit: (String) -> Unit,
    onGenerator: () -> Unit,
    onSettings: () -> Unit,
    onLock: () -> Unit,
) {
    val query = rememberSaveable { mutableStateOf("") }
    val fabInteraction = remember { MutableInteractionSource() }
    val fabScale = rememberUpdatedState(rememberPressScale(fabInteraction))
    val entries = Session.vault?.entries.orEmpty().filter { e ->
        listOf(e.title, e.username, e.url, e.category).any { it.contains(query.value, ignoreCase = true) }
    }

    TechBackground {
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                TopAppBar(
                    title = { GlitchText(text = "密码库") },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
                    actions = {
                        IconButton(onClick = onGenerator) { Icon(Icons.Filled.Key, "密码生成器") }
                        IconButton(onClick = onSettings) { Icon(Icons.Filled.Settings, "设置") }
                        IconButton(onClick = onLock) { Icon(Icons.Filled.Lock, "锁定") }
                    },
                )
            },
            floatingActionButton = {
                Box(Modifier.semantics { contentDescription = "新增条目" }) {
                    FabButton(onAdd, fabScale, fabInteraction)
                }
            },
        ) { pad ->
            Column(Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp)) {
                OutlinedTextField(
                    value = query.value,
                    onValueChange = queryChangeHandler(query),
                    modifier = Modifier.fillMaxWidth(),
                    placeholder = { Text("搜索标题、用户名、网址或分类") },
                    leadingIcon = { Icon(Icons.Filled.Search, null) },
                    trailingIcon = { ClearQueryButton(query) },
                    singleLine = true,
                    shape = RoundedCornerShape(14.dp),
                )
                Spacer(Modifier.height(12.dp))
                if (entries.isEmpty()) {
                    Text(
                        if (query.value.isEmpty()) "还没有条目，点击右下角 + 添加" else "没有匹配的条目",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        contentPadding = PaddingValues(bottom = 88.dp),
                    ) {
                        entryItems(entries, onEdit)
                    }
                }
            }
        }
    }
}

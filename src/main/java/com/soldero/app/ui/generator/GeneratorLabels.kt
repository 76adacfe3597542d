package com.soldero.app.ui.generator

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

@Composable
internal fun GeneratorTitle() {
    Text("密码生成器", fontWeight = FontWeight.SemiBold)
}

@Composable
internal fun BackIcon() {
    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
}

@Composable
internal fun GenerateLabel() {
    Text("生成")
}

@Composable
internal fun CopyLabel() {
    Text("复制")
}

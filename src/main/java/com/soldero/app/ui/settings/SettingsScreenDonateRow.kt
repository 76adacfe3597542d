/*
 * Renders the donation section of the settings screen: a heading, a note that the app is free and
 * ad-free, and two equal-width QR tiles. Each tile gets a click action built on the same
 * donateType and showDonateDialog states held by this class. The Alipay action writes its type and
 * then shows the dialog, so the shared dialog can tell which provider was tapped.
 */
package com.soldero.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.soldero.app.R

class SettingsScreenDonateRow(
    private val donateType: MutableState<String>,
    private val showDonateDialog: MutableState<Boolean>,
) {
    // Donation card content: intro text followed by the WeChat and Alipay QR tiles.
    @Composable
    operator fun invoke(settingCard: RowScope) {
        Column(Modifier.fillMaxWidth()) {
            Text("支持开发者", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
            Text("LocalTrove 永久免费、无广告。若你觉得好用，欢迎扫码请开发者喝杯咖啡", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.height(10.dp))
            // Both tiles use weight(1f), so they split the row width evenly after the 12 dp gap.
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // remember without keys builds each action once for its place in the composition
                // and keeps that instance across recompositions.
                DonateQrCard(Modifier.weight(1.0f), "微信", R.drawable.wechat_qr, Color(0xFF07C160), remember { SettingsScreenWechatDonateAction(donateType, showDonateDialog) })
                DonateQrCard(Modifier.weight(1.0f), "支付宝", R.drawable.alipay_qr, Color(0xFF1677FF), remember { SettingsScreenAlipayDonateAction(donateType, showDonateDialog) })
            }
        }
    }
}

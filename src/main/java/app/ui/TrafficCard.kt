/*
 * Draws a row of stat tiles whose content depends on whether the VPN is connected. While
 * connected, it shows download and upload speeds with their totals, plus a tappable connection
 * count. Otherwise it shows the remaining account traffic and the expiry date, both taken from
 * uiState.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solsabex.vpn.vpn.LiveConnection
import com.solsabex.vpn.vpn.TrafficStats
import com.solsabex.vpn.vpn.formatBytes
import com.solsabex.vpn.vpn.formatSpeed
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
internal fun TrafficCard(
    connected: Boolean,
    stats: TrafficStats,
    connections: List<LiveConnection>,
    proxyCount: Int,
    directCount: Int,
    uiState: UiState,
    showConnections: MutableState<Boolean>
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (connected) {
            StatTile("↓ 下载", formatSpeed(stats.downlink), formatBytes(stats.downlinkTotal))
            StatTile("↑ 上传", formatSpeed(stats.uplink), formatBytes(stats.uplinkTotal))
            // The tile's count comes from stats.connectionsOut, while its summary uses the
            // connections list and the proxy and direct counts that were passed in.
            val count = stats.connectionsOut.toString()
            val summary = if (connections.isEmpty()) "点开查看" else "代理 $proxyCount · 直连 $directCount"
            // Tapping the tile only sets showConnections to true; remember keeps a single handler
            // instance across recompositions.
            val onOpen = remember { { showConnections.value = true } }
            StatTile("连接", count, summary, onOpen)
        } else {
            // Usage above the quota makes this negative, so it is clamped below: used 12 of total
            // 10 shows 0.
            val remaining = uiState.totalBytes - uiState.usedBytes
            StatTile(
                "剩余流量",
                formatBytes(if (remaining < 0L) 0L else remaining),
                "共 " + formatBytes(uiState.totalBytes)
            )
            val expireAt = uiState.expiredAt
            // Expiry is stored in seconds.
            val expiry = if (expireAt != null && expireAt > 0L) {
                // Date takes milliseconds, hence the factor of 1000; a null or non-positive expiry
                // falls back to the fixed label.
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(expireAt * 1000))
            } else {
                "长期有效"
            }
            StatTile("到期时间", expiry, "")
        }
    }
}

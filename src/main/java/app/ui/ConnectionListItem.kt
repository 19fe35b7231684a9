/*
 * Draws one live connection as a rounded card. The top row shows the target and a direct or proxy
 * tag, and connection.direct picks both the tag's text and its colour. Below it come an optional
 * line of details and the upload and download totals.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.solsabex.vpn.vpn.LiveConnection
import com.solsabex.vpn.vpn.formatBytes

@Composable
internal fun ConnectionListItem(connection: LiveConnection) {
    val tagColor = if (connection.direct) DirectColor else ProxyColor
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1E2A3C))
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Weight 1f gives the target all width the tag does not use, which keeps the tag
            // pinned to the right edge.
            Text(connection.target, Modifier.weight(1f), color = Color.White)
            Text(
                if (connection.direct) "直连" else "代理",
                color = tagColor,
                fontWeight = FontWeight.Medium
            )
        }
        // Blank fields are dropped before joining, so network "tcp", an empty outbound and rule
        // "match" give "tcp · match" with no doubled separator.
        val details = listOf(connection.network, connection.outbound, connection.rule)
            .filterNot { it.isBlank() }
            .joinToString(" · ")
        // When all three fields are blank, the details line is left out instead of drawing an
        // empty Text.
        if (details.isNotEmpty()) {
            Text(details, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        }
        // Both directions share one line, and each count is formatted by formatBytes.
        Text(
            "↑ ${formatBytes(connection.upload)}   ↓ ${formatBytes(connection.download)}",
            color = Color(0xFFB8C2D0),
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/*
 * Holds ready-made composable row contents, each drawing a single Text label, so a button slot can
 * take one as its content lambda.
 */
package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object ActionButtonContent {
    val EXIT: @Composable RowScope.() -> Unit = { Text("退出", color = Color.Red) }
    val RULES: @Composable RowScope.() -> Unit = { Text("规则") }
    val SPEED_TEST: @Composable RowScope.() -> Unit = { Text("测速") }
    val REFRESH: @Composable RowScope.() -> Unit = { Text("刷新订阅") }
    val CLOSE: @Composable RowScope.() -> Unit = { Text("关闭") }
    val ADD: @Composable RowScope.() -> Unit = { Text("添加") }
    /**
     * Colored from VpnScreens.errorColor, unlike EXIT, which uses a fixed red.
     */
    val DELETE: @Composable RowScope.() -> Unit = { Text("删除", color = VpnScreens.errorColor) }
    val CLOSE_BUTTON: @Composable RowScope.() -> Unit = { Text("关闭") }
    val LOGIN: @Composable RowScope.() -> Unit = { Text("登录") }
}

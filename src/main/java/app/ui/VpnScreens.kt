/*
 * Draws the login screen, the main VPN screen and its rules and connections pages in Material 3,
 * plus small composables that Java callers reach through @JvmStatic and @JvmName. The screens keep
 * only local UI state, such as field text, which page is open and collapsed groups, and report
 * each user action through the callbacks they receive. Prebuilt Java objects supply many callbacks
 * and button contents, adapted to Kotlin function types by action, rowContent and content.
 * MainScreen picks one of three pages from two remembered flags, and messages from uiState and
 * VpnState.lastError appear as snackbars.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import com.solsabex.vpn.vpn.LiveConnection
import com.solsabex.vpn.vpn.NodeGroup
import com.solsabex.vpn.vpn.REGION_ORDER
import com.solsabex.vpn.vpn.TrafficStats
import com.solsabex.vpn.vpn.VpnState
import com.solsabex.vpn.vpn.VpnStatus
import com.solsabex.vpn.vpn.nodeRegion

/** Tag colours of direct and proxied traffic; the rule sections use the same two. */
internal val DirectColor = Color(0xFF4CAF50)
internal val ProxyColor = Color(0xFF3D8BFF)

/** What NodeItem shows for one node; badge is the delay text. */
data class NodeItemState(
    val name: String,
    val subtitle: String?,
    val badge: String?,
    val selected: Boolean,
    val onSelect: () -> Unit,
)

/**
 * A centred column of label, value and detail. It is clickable only when onClick is given, so
 * passive tiles carry no click semantics or ripple.
 */
@Composable
internal fun StatTile(label: String, value: String, detail: String, onClick: (() -> Unit)? = null) {
    Column(
        modifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(label, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
        Text(value, color = Color.White, fontWeight = FontWeight.SemiBold)
        // The expiry tile passes an empty detail and gets no third line.
        if (detail.isNotEmpty()) {
            Text(detail, color = Color(0xFFB8C2D0), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/**
 * One node row: a title, an optional subtitle and an optional badge at the end. A blank subtitle
 * or a null badge is left out, and the title takes ProxyColor when selected.
 */
@Composable
internal fun NodeItem(title: String, subtitle: String?, badge: String?, selected: Boolean, onSelect: () -> Unit) {
    // Modifier order matters: clip before background rounds the highlight, and selectable before
    // padding makes the padded area part of the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) Color(0xFF1E2A3C) else Color.Transparent)
            .selectable(selected = selected, onClick = onSelect)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column the free width, which pushes the badge to the row's
        // end.
        Column(Modifier.weight(1f)) {
            Text(title, color = if (selected) ProxyColor else Color.White)
            if (!subtitle.isNullOrBlank()) {
                Text(subtitle, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (badge != null) {
            Text(badge, color = Color(0xFFB8C2D0), style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** The Java action classes are raw Function0s; Kotlin parameters want () -> Unit. */
@Suppress("UNCHECKED_CAST")
private fun action(f: Function0<*>) = f as () -> Unit

/**
 * ComposableCache/LoginComposables hold button and label contents as ComposableLambdas. A plain
 * `as` to a function type would check the arity, which a ComposableLambda doesn't report as 3.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> contentOf(c: ComposableLambda): T = c as T

/**
 * Content for Button and TextButton, whose content lambda has a RowScope receiver.
 */
private fun rowContent(c: ComposableLambda): @Composable RowScope.() -> Unit = contentOf(c)

/**
 * Content for text-field labels, which take no receiver.
 */
private fun content(c: ComposableLambda): @Composable () -> Unit = contentOf(c)

/**
 * The screens. MainScreenContent.java and the replay classes call these with their compiled
 * signatures (a Color parameter is a long; @JvmName keeps such names unmangled).
 */
object VpnScreens {
    /** Text colour of the delete button. */
    val errorColor = Color(0xFFFF5A5A)

    /** material3 Text for Java callers, which can't call its mangled name: the same parameters. */
    @JvmStatic
    @JvmName("PlainText")
    @Composable
    fun PlainText(
        text: String,
        modifier: Modifier = Modifier,
        color: Color = Color.Unspecified,
        fontSize: TextUnit = TextUnit.Unspecified,
        fontStyle: FontStyle? = null,
        fontWeight: FontWeight? = null,
        fontFamily: FontFamily? = null,
        letterSpacing: TextUnit = TextUnit.Unspecified,
        textDecoration: TextDecoration? = null,
        textAlign: TextAlign? = null,
        lineHeight: TextUnit = TextUnit.Unspecified,
        overflow: TextOverflow = TextOverflow.Clip,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        onTextLayout: ((TextLayoutResult) -> Unit)? = null,
        style: TextStyle = LocalTextStyle.current,
    ) = Text(text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
        textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style)

    /** material3 Surface for Java callers (MainScreenContent mode 1), with the parameters it passes. */
    @JvmStatic
    @JvmName("AppSurface")
    @Composable
    fun AppSurface(
        modifier: Modifier = Modifier,
        shape: Shape = RectangleShape,
        color: Color = MaterialTheme.colorScheme.surface,
        contentColor: Color = contentColorFor(color),
        tonalElevation: Dp = 0.dp,
        content: @Composable () -> Unit,
    ) = Surface(modifier, shape, color, contentColor, tonalElevation, content = content)

    /** MainScreenContent mode 2: the dark scheme with the app's four colours. */
    @JvmStatic
    @JvmName("darkScheme")
    fun darkScheme(primary: Color, background: Color, surface: Color, surfaceVariant: Color): ColorScheme =
        darkColorScheme(primary = primary, background = background, surface = surface, surfaceVariant = surfaceVariant)

    // The password lives only in this composition and starts empty each time. Login sends the
    // three field values exactly as typed, untrimmed.
    @JvmStatic
    @Composable
    fun LoginScreen(uiState: UiState, onLogin: (String, String, String) -> Unit, onClearMessage: () -> Unit) {
        // Refilled when the restored (or kept after logout) panel URL and account arrive.
        val panelUrl = remember(uiState.panelUrl) { mutableStateOf(uiState.panelUrl) }
        val email = remember(uiState.email) { mutableStateOf(uiState.email) }
        val password = remember { mutableStateOf("") }
        val snackbar = remember { SnackbarHostState() }
        // A failed login's message shows as a snackbar and is cleared once it closes.
        LaunchedEffect(uiState.message) { AfterSubscribeJob(uiState, snackbar, onClearMessage).run() }
        Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically)
            ) {
                Text("Solsabex VPN", style = MaterialTheme.typography.headlineSmall)
                // The fields stay editable while loading; only the button is disabled.
                OutlinedTextField(
                    panelUrl.value, TextSetterLambda(panelUrl, 0), Modifier.fillMaxWidth(),
                    label = { Text("面板地址") }, singleLine = true
                )
                OutlinedTextField(
                    email.value, TextSetterLambda(email, 1), Modifier.fillMaxWidth(),
                    label = content(LoginComposables.accountLabelContent), singleLine = true
                )
                // The transformation only masks what is drawn; password.value holds the plain
                // text.
                OutlinedTextField(
                    password.value, TextSetterLambda(password, 2), Modifier.fillMaxWidth(),
                    label = content(LoginComposables.passwordLabelContent), singleLine = true,
                    visualTransformation = PasswordVisualTransformation()
                )
                // The button is disabled while uiState.loading, so no second submit can be sent
                // from here until loading clears.
                Button(
                    onClick = { onLogin(panelUrl.value, email.value, password.value) },
                    enabled = !uiState.loading,
                    modifier = Modifier.fillMaxWidth(),
                    content = rowContent(LoginComposables.loginButtonContent)
                )
            }
        }
    }

    // The snackbar effects sit above the page switch, so they keep running whichever page is open.
    @JvmStatic
    @Composable
    fun MainScreen(
        uiState: UiState,
        status: VpnStatus,
        traffic: TrafficStats,
        groups: List<NodeGroup>,
        connections: List<LiveConnection>,
        onConnect: () -> Unit,
        onDisconnect: () -> Unit,
        onRefreshSubscription: () -> Unit,
        onSelectNode: (String, String) -> Unit,
        onSpeedTest: (String?) -> Unit,
        onLogout: () -> Unit,
        onClearMessage: () -> Unit,
        onModeChange: (ProxyMode) -> Unit,
        onAddProxyRule: (String) -> Boolean,
        onRemoveProxyRule: (String) -> Boolean,
        onAddDirectRule: (String) -> Boolean,
        onRemoveDirectRule: (String) -> Boolean,
        onApplyRules: () -> Unit,
    ) {
        val snackbar = remember { SnackbarHostState() }
        // The page flags live only in this composition and start false, so MainScreen opens on the
        // node page when it enters composition.
        val showRules = remember { mutableStateOf(false) }
        val showConnections = remember { mutableStateOf(false) }
        // Collapsed flags for the node list, kept across recompositions and passed to the
        // LazyColumn content.
        val collapsed = remember { mutableStateMapOf<String, Boolean>() }
        // lastError is collected into Compose state, so a new error both recomposes the screen and
        // restarts the error effect below.
        val lastError = VpnState.lastError.collectAsState()
        // Each effect restarts only when its key changes; an equal value arriving again, with no
        // change in between, does not relaunch it.
        LaunchedEffect(uiState.message) { AfterSubscribeJob(uiState, snackbar, onClearMessage).run() }
        LaunchedEffect(lastError.value) { ShowErrorLambda(lastError, snackbar)(this) }
        val running = status == VpnStatus.Running
        // Both counts split the live connections by the direct flag, so they always sum to
        // connections.size. Example: 5 connections, 2 of them direct, give 3 proxied and 2 direct.
        val proxyCount = connections.count { !it.direct }
        val directCount = connections.size - proxyCount
        Scaffold(snackbarHost = { SnackbarHost(snackbar) }) { padding ->
            Box(Modifier.padding(padding)) {
                // Branches are checked in order: the rules page wins over the connections page,
                // and the node page shows only when both flags are false.
                when {
                    // Each rule callback, when it accepts the domain, runs the restart that
                    // applies the rules to a running VPN.
                    showRules.value -> ProxyRulesPage(
                        uiState.proxyDomains, uiState.directDomains,
                        NodeListContent(onAddProxyRule, 0, onApplyRules),
                        NodeListContent(onRemoveProxyRule, 1, onApplyRules),
                        NodeListContent(onAddDirectRule, 2, onApplyRules),
                        NodeListContent(onRemoveDirectRule, 3, onApplyRules),
                        action(StateSetterAction(showRules, 1))
                    )
                    // The connections page gets the same counts the traffic card gets, computed
                    // once per composition above.
                    showConnections.value -> ActiveConnections(
                        connections, proxyCount, directCount, action(StateSetterAction(showConnections, 0))
                    )
                    else -> Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // weight(1f) lets the status block take the free width, so the two
                            // text buttons stay at the end.
                            Box(Modifier.weight(1f)) { InfoRow("状态", statusText(status), uiState.email) }
                            TextButton(
                                onClick = action(StateSetterAction(showRules, 2)),
                                content = rowContent(ComposableCache.rulesContent)
                            )
                            // Logout goes straight to its callback, with no confirmation step
                            // here.
                            TextButton(onClick = onLogout, content = rowContent(ComposableCache.exitContent))
                        }
                        // The colour and label follow running, so while connected the button
                        // offers disconnect. It is enabled only in Running or Stopped, so taps
                        // during Starting or Stopping are ignored.
                        ConnectButton(
                            if (running) DirectColor else ProxyColor,
                            running,
                            status == VpnStatus.Running || status == VpnStatus.Stopped,
                            action(ToggleAction(onDisconnect, onConnect, running))
                        )
                        SectionCard {
                            TrafficCard(running, traffic, connections, proxyCount, directCount, uiState, showConnections)
                        }
                        // The selector only reports the choice through onModeChange; whether a
                        // running VPN restarts is up to that callback.
                        SectionCard { ProxyModeSelector(uiState.proxyMode, onModeChange) }
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text("节点", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                            TextButton(
                                onClick = action(VpnAction(onSpeedTest, 1, groups)),
                                content = rowContent(ComposableCache.speedTestContent)
                            )
                            TextButton(
                                onClick = onRefreshSubscription,
                                content = rowContent(ComposableCache.refreshContent)
                            )
                        }
                        // weight(1f) gives the node list the column's remaining height, so the
                        // list scrolls within it.
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            content = NodeListContent(nodeRegions(uiState, groups, onSelectNode), 4, collapsed)
                        )
                    }
                }
            }
        }
    }

    // The when has no else branch, so a new VpnStatus value will not compile until it gets a text
    // here.
    private fun statusText(status: VpnStatus) = when (status) {
        VpnStatus.Stopped -> "未连接"
        VpnStatus.Starting -> "连接中…"
        VpnStatus.Running -> "已连接"
        VpnStatus.Stopping -> "断开中…"
    }

    /**
     * The nodes of the live group (the first selectable one, as MainViewModel picks it) or, with
     * no live groups, the subscription's nodes, grouped by region in REGION_ORDER. Only a
     * selectable live group's nodes can be picked.
     */
    private fun nodeRegions(
        uiState: UiState,
        groups: List<NodeGroup>,
        onSelectNode: (String, String) -> Unit
    ): List<Pair<String, List<NodeRowData>>> {
        val group = groups.firstOrNull { it.selectable } ?: groups.firstOrNull()
        // With no live groups, group is null and the rows fall back to the subscription's nodes,
        // which are never highlighted or clickable.
        val rows = group?.items?.map {
            // Only a selectable group's rows get a click; NodeRow turns a null one into
            // IdleAction.
            val pick = if (group.selectable) action(ConnectAction(onSelectNode, group, it)) else null
            // Only the row whose tag equals group.selected is highlighted.
            NodeRowData(it.tag, it.delayMs, it.type, it.tag == group.selected, pick)
        } ?: uiState.nodes.map { NodeRowData(it.tag, it.delayMs, it.type, false, null) }
        // Regions follow REGION_ORDER, and empty ones are dropped. Example: with REGION_ORDER A,
        // B, C and rows in A and C, the result is A then C. B has no rows, and a row whose region
        // is outside REGION_ORDER is not shown at all.
        return REGION_ORDER.map { region -> region to rows.filter { nodeRegion(it.tag) == region } }
            .filter { it.second.isNotEmpty() }
    }

    @JvmStatic
    @Composable
    fun InfoRow(label: String, value: String, detail: String, onClick: (() -> Unit)? = null) {
        // A start-aligned form of StatTile; the value uses the theme's text colour instead of
        // white.
        Column(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier) {
            Text(label, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            Text(value, fontWeight = FontWeight.SemiBold)
            if (detail.isNotEmpty()) {
                Text(detail, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    // Full width and 56 dp tall; the label reads disconnect when active and connect otherwise.
    @JvmStatic
    @JvmName("ConnectButton")
    @Composable
    fun ConnectButton(color: Color, active: Boolean, enabled: Boolean, onClick: () -> Unit) {
        Button(
            onClick = onClick,
            enabled = enabled,
            modifier = Modifier.fillMaxWidth().height(56.dp),
            colors = ButtonDefaults.buttonColors(containerColor = color)
        ) {
            Text(if (active) "断开" else "连接", color = Color.White, fontWeight = FontWeight.SemiBold)
        }
    }

    @JvmStatic
    @Composable
    fun SectionCard(content: @Composable () -> Unit) {
        // The card takes surfaceVariant from the theme, the colour darkScheme receives as its
        // fourth argument.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)
        ) {
            // The padded Column stacks the caller's content vertically, so callers need no layout
            // of their own.
            Column(Modifier.padding(12.dp)) { content() }
        }
    }

    @JvmStatic
    @Composable
    fun ProxyModeSelector(mode: ProxyMode, onModeChange: (ProxyMode) -> Unit) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each option takes half the row through weight(1f), and each click goes out as a
            // ModeAction built around onModeChange.
            ToggleOption(
                "智能分流", "按订阅规则分流", mode == ProxyMode.Smart, Modifier.weight(1f),
                action(ModeAction(0, onModeChange))
            )
            ToggleOption(
                "全局代理", "全部流量走代理", mode == ProxyMode.Global, Modifier.weight(1f),
                action(ModeAction(1, onModeChange))
            )
        }
    }

    @JvmStatic
    @Composable
    fun ToggleOption(title: String, description: String, checked: Boolean, modifier: Modifier, onClick: () -> Unit) {
        // The whole row carries the radio role and the click. The RadioButton gets onClick = null,
        // so it only draws the state and does not take the tap itself.
        Row(
            modifier = modifier.selectable(selected = checked, onClick = onClick, role = Role.RadioButton),
            verticalAlignment = Alignment.CenterVertically
        ) {
            RadioButton(selected = checked, onClick = null)
            Column {
                Text(title, fontWeight = FontWeight.SemiBold)
                Text(description, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    /** A node row: NodeListItem with the delay as its badge; a row without onClick does nothing. */
    @JvmStatic
    @Composable
    fun NodeRow(name: String, delayMs: Int, subtitle: String?, selected: Boolean, onClick: (() -> Unit)?) {
        // Only a positive delay gets a badge: 85 gives '85 ms', and 0 gives none.
        val badge = if (delayMs > 0) "$delayMs ms" else null
        // NodeListItem, not NodeItem, draws this row, and it receives the whole NodeItemState.
        NodeListItem(NodeItemState(name, subtitle, badge, selected, onClick ?: action(IdleAction())))
    }

    @JvmStatic
    @Composable
    fun GroupHeader(title: String, count: Int, collapsed: Boolean, onClick: () -> Unit) {
        // clickable comes before padding, so the padded area is part of the tap target.
        Row(
            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
            Text("$count", fontWeight = FontWeight.SemiBold)
            // The arrow points down while collapsed and up while expanded, with a matching expand
            // or collapse description.
            Icon(
                imageVector = if (collapsed) Icons.Default.KeyboardArrowDown else Icons.Default.KeyboardArrowUp,
                contentDescription = if (collapsed) "展开" else "收起"
            )
        }
    }

    /** The live connections, proxied and direct in two groups that collapse. */
    @JvmStatic
    @Composable
    fun ActiveConnections(connections: List<LiveConnection>, proxyCount: Int, directCount: Int, onClose: () -> Unit) {
        // Expanded flags by group title. A missing entry counts as expanded, so both groups start
        // open.
        val groupStates = remember { mutableStateMapOf<String, Boolean>() }
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The header shows the counts passed in; MainScreen computes them from the same
                // connections list, so they agree with the two groups below.
                Text("连接 · 代理 $proxyCount · 直连 $directCount", Modifier.weight(1f), fontWeight = FontWeight.SemiBold)
                TextButton(onClick = onClose, content = rowContent(ComposableCache.closeButtonContent))
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // partition keeps each connection's order inside its group.
                val split = connections.partition { !it.direct }
                // Proxied connections always come before direct ones, and each group shows its
                // header even when it is empty.
                for ((title, list) in listOf("代理" to split.first, "直连" to split.second)) {
                    val expanded = groupStates[title] ?: true
                    // Keys let LazyColumn keep item state by identity. Connection ids must be
                    // unique across both groups, since LazyColumn rejects duplicate keys.
                    item(key = "group_$title") { ConnectionGroupItem(title, list, expanded, groupStates) }
                    // A collapsed group contributes only its header item.
                    if (expanded) {
                        // items gets list.size and each row reads list[it], so every row indexes
                        // the group list it was built from.
                        items(list.size, key = IndexedItemLambda({ (it as LiveConnection).id }, list, 0)) {
                            ConnectionListItem(list[it])
                        }
                    }
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun ProxyRulesPage(
        proxyDomains: List<String>,
        directDomains: List<String>,
        onAddProxy: (String) -> Unit,
        onRemoveProxy: (String) -> Unit,
        onAddDirect: (String) -> Unit,
        onRemoveDirect: (String) -> Unit,
        onClose: () -> Unit,
    ) {
        // Each section's input text belongs to this page and is lost when the page closes.
        val proxyInput = remember { mutableStateOf("") }
        val directInput = remember { mutableStateOf("") }
        // verticalScroll comes before padding, so the padding scrolls with the content.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("规则", Modifier.weight(1f), style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onClose, content = rowContent(ComposableCache.closeContent))
            }
            // Both sections share RuleSection; only the texts, input state, colour and add and
            // remove callbacks differ.
            RuleSection(
                "代理域名", "这些域名总走代理", proxyInput.value, "添加代理域名",
                TextSetterLambda(proxyInput, 3), proxyDomains, ProxyColor,
                action(ClearFieldAction(onAddProxy, proxyInput, 0)), onRemoveProxy
            )
            RuleSection(
                "直连域名", "这些域名总是直连", directInput.value, "添加直连域名",
                TextSetterLambda(directInput, 3), directDomains, DirectColor,
                action(ClearFieldAction(onAddDirect, directInput, 1)), onRemoveDirect
            )
        }
    }

    @JvmStatic
    @JvmName("RuleSection")
    @Composable
    fun RuleSection(
        title: String,
        hint: String,
        input: String,
        label: String,
        onInputChange: (String) -> Unit,
        domains: List<String>,
        color: Color,
        onAdd: () -> Unit,
        onRemove: (String) -> Unit,
    ) {
        SectionCard {
            // The title takes the section colour, the same ProxyColor or DirectColor used for
            // traffic tags.
            Text(title, color = color, fontWeight = FontWeight.SemiBold)
            Text(hint, color = Color.Gray, style = MaterialTheme.typography.bodySmall)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The add button is always enabled; checking the input is left to onAdd.
                OutlinedTextField(input, onInputChange, Modifier.weight(1f), label = { Text(label) }, singleLine = true)
                TextButton(onClick = onAdd, content = rowContent(ComposableCache.addContent))
            }
            // A plain loop rather than a lazy list: the page already scrolls through
            // verticalScroll, and a LazyColumn inside it could not be measured with unbounded
            // height.
            for (domain in domains) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(domain, Modifier.weight(1f))
                    // Each delete button is built from onRemove and its own domain string.
                    TextButton(
                        onClick = action(VpnAction(onRemove, 0, domain)),
                        content = rowContent(ComposableCache.deleteContent)
                    )
                }
            }
        }
    }
}

/*
 * Drives MainActivity end to end under Robolectric and the Compose test rule. A MockWebServer acts
 * as panel, subscription and rule-set host, and a real local socket is the one reachable node.
 * Tests seed login data into the DataStore, launch the activity and click through the UI by its
 * visible text. Because Robolectric only records started services, deliver feeds the start and
 * stop intents sent by VpnController into SingBoxVpnService. VpnState and SingBoxCommander are
 * shared singletons, so tearDown stops the service and resets them, and setUp clears the
 * DataStore.
 */
package com.solsabex.vpn.ui

import android.app.Activity
import android.content.ClipboardManager
import android.os.Looper
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.data.FetchSubscribeUrlBlock
import app.data.LoginBlock
import app.data.dataStore
import com.solsabex.vpn.App
import com.solsabex.vpn.vpn.NodeGroup
import com.solsabex.vpn.vpn.NodeItem
import com.solsabex.vpn.vpn.SingBoxCommander
import com.solsabex.vpn.vpn.VpnState
import com.solsabex.vpn.vpn.VpnStatus
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import org.json.JSONObject
import shadows.ShadowVpnServiceBuilder
import storage.FlagEdit
import com.solsabex.vpn.vpn.SingBoxVpnService
import com.solsabex.vpn.vpn.VpnController
import org.robolectric.Robolectric
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowVpnService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = MockWebServer()
    /**
     * The server's base URL serves as the panel address, and the paths below tell the calls apart.
     */
    private val url get() = server.url("/").toString()
    /**
     * A var so a test can switch the login reply from a failure message to success partway
     * through.
     */
    private var loginReply = """{"data":{"auth_data":"Bearer t"}}"""
    /** A node server that answers (香港 01's); the others' ports are closed. */
    private val up = ServerSocket(0)
    /**
     * Four proxy nodes, of which only 香港 01 points at a listening port. 日本 02 and 美国 03 use ports
     * 2 and 3 on localhost, and 德国 04 has no server at all. The tun also lists an IPv6 address.
     * Setting this to null turns the sing-box download into a 500.
     */
    private var config: String? = """{"inbounds":[{"type":"tun","address":["172.19.0.1/30","fdfe::1/126"]}],
        "outbounds":[{"type":"selector","tag":"proxy","outbounds":["香港 01","日本 02","美国 03","德国 04"]},
        {"type":"shadowsocks","tag":"香港 01","server":"127.0.0.1","server_port":${up.localPort}},
        {"type":"trojan","tag":"日本 02","server":"127.0.0.1","server_port":2},
        {"type":"vless","tag":"美国 03","server":"127.0.0.1","server_port":3},{"type":"wireguard","tag":"德国 04"},
        {"type":"direct","tag":"direct"}],
        "route":{"rule_set":[{"tag":"cn","type":"remote","format":"binary","url":"${server.url("/cn.srs")}"}],
        "rules":[{"rule_set":"cn","outbound":"direct"}]}}"""

    @Before
    fun setUp() {
        // Routes by path suffix. Login returns loginReply. getSubscribe returns a subscribe_url on
        // this same server, with 1 GiB used of 10 GiB. The sing-box flag returns config. Any .srs
        // path returns a short body, and anything else gets 404.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.endsWith("/auth/login") -> MockResponse().setBody(loginReply)
                    path.endsWith("/getSubscribe") -> MockResponse().setBody(
                        """{"data":{"subscribe_url":"${server.url("/sub")}","u":1073741824,"d":0,
                            "transfer_enable":10737418240,"expired_at":4102488000}}"""
                    )
                    path.endsWith("flag=sing-box") -> config?.let { MockResponse().setBody(it) } ?: MockResponse().setResponseCode(500)
                    path.endsWith(".srs") -> MockResponse().setBody("srs")
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Emptied so each test starts logged out, with no saved node, flags or domains.
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    @After
    fun tearDown() {
        // If a service was started, it is stopped through VpnController and deliver hands it the
        // stop intent. The singletons then return to Stopped with no error so the next test starts
        // clean.
        service?.let { VpnController.stop(app); deliver() }
        up.close()
        server.shutdown()
        SingBoxCommander.stop()
        VpnState.status.value = VpnStatus.Stopped
        VpnState.lastError.value = null
    }

    /**
     * Stores a login for the mock panel and the subscription URL, so the activity opens on the
     * main screen and can fetch its config from the server.
     */
    private fun seedLogin() = runBlocking {
        app.dataStore.edit(LoginBlock(url, "Bearer t", "a@b.c"))
        app.dataStore.edit(FetchSubscribeUrlBlock(server.url("/sub").toString()))
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    /**
     * Reports presence without failing when the text is absent, so it can serve both as a wait
     * condition and in assertFalse.
     */
    private fun has(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits up to 10 s for the text, then takes the first match because some texts appear more
     * than once.
     */
    private fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { has(text, substring) }
        return compose.onAllNodesWithText(text, substring)[0]
    }

    /** Waits for a condition that no screen lookup drives, running the main looper meanwhile. */
    private fun until(condition: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun waitGone(text: String, substring: Boolean = false) = compose.waitUntil(10_000) { !has(text, substring) }

    /**
     * Created on the first start intent and reused for each later one, so every intent, the stop
     * included, reaches the same service instance.
     */
    private var service: ServiceController<SingBoxVpnService>? = null
    /** The configs the service was started with. */
    private val started = mutableListOf<String>()

    /** Hands the service the intents VpnController sent, as the system does. */
    private fun deliver() {
        // Drains the queued intents in order. Each one that carries a config is recorded in
        // started before onStartCommand runs on it.
        while (shadowOf(app).peekNextStartedService() != null) {
            val intent = shadowOf(app).nextStartedService
            intent.getStringExtra(VpnState.EXTRA_CONFIG)?.let { started += it }
            service = (service?.withIntent(intent) ?: Robolectric.buildService(SingBoxVpnService::class.java, intent).create())
                .startCommand(0, 1)
        }
    }

    /**
     * Delivers pending intents on every poll, because a status change can depend on a start or
     * stop intent first reaching the service.
     */
    private fun status(s: VpnStatus) = until { deliver(); VpnState.status.value == s }
    /**
     * The persisted selected node, the persisted autoConnect flag, and the node the core reports
     * as selected in its first group (null while the core has no groups).
     */
    private val saved get() = runBlocking { app.prefs.selectedNode.first() }
    private val autoConnect get() = runBlocking { app.prefs.autoConnect.first() }
    private val selected get() = SingBoxCommander.groups.value.firstOrNull()?.selected

    /**
     * With prepare returning null the permission counts as held, so tapping connect starts the
     * service directly, and 已连接 confirms the UI saw Running.
     */
    private fun connect() { waitFor("连接").performClick(); status(VpnStatus.Running); waitFor("已连接") }

    /** A control that restarts a running VPN: it stops, and DelayedRefreshJob starts it again after 600 ms. */
    private fun restartedBy(control: () -> Unit): JSONObject {
        control()
        status(VpnStatus.Stopped)
        // The looper moves exactly 600 ms once Stopped is seen, so the delayed start fires. The
        // JSON returned is that new start's config, the last one deliver recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        status(VpnStatus.Running)
        return JSONObject(started.last())
    }

    /** Lets autoSwitchNode's 2.5 s pass once the core's urlTest has timed 香港 01 (while it is up). */
    private fun autoSwitched() {
        // With the up socket closed no delay will ever be measured, so the wait ends at once.
        // Advancing the compose clock 3 s then passes the 2.5 s delay.
        until { up.isClosed || SingBoxCommander.groups.value.firstOrNull()?.items?.get(0)?.delayMs ?: 0 > 0 }
        compose.mainClock.advanceTimeBy(3000)
    }

    @Test
    fun connectStartsAtOnceWithTheConfigTheJobsMadeOrSaysThereIsNone() {
        seedLogin()
        // The saved 日本 02 should become the selector's default in the config the service gets.
        runBlocking { app.prefs.saveSelection("proxy", "日本 02") }
        ShadowVpnService.setPrepareResult(null)
        launch().use { connect() }
        val c = JSONObject(started.single())
        // refreshSubscription's config, with ConfigProcessor.fix, the saved node and RuleSetCache.localize applied
        assertEquals("日本 02", c.getJSONArray("outbounds").getJSONObject(0).getString("default"))
        val route = c.getJSONObject("route")
        assertEquals("proxy", route.getString("final"))
        assertTrue("""{"network":"udp","port":443,"action":"reject"}""" in route.toString())
        assertEquals("srs", File(route.getJSONArray("rule_set").getJSONObject(0).getString("path")).readText())
        // The tun builder received only the IPv4 address; the IPv6 one in the served config was
        // dropped.
        assertEquals(listOf("172.19.0.1/30"), ShadowVpnServiceBuilder.lastConfig.addresses.map { "$it" })

        // With config null the download fails, so there is no config to start with. The UI shows
        // the empty-config error through lastError, and no service intent is sent.
        config = null
        VpnController.stop(app); status(VpnStatus.Stopped)
        launch().use {
            waitFor("连接").performClick()
            until { VpnState.lastError.value == "订阅配置为空，请先刷新订阅" }
            assertNull(shadowOf(app).peekNextStartedService())
        }
    }

    @Test
    fun runningStartsClientsAndAutoSwitchKeepsOrReplacesTheSavedNodeAndDisconnectUndoesIt() {
        seedLogin()
        ShadowVpnService.setPrepareResult(null)
        launch().use {
            // One round of connect, auto-switch and disconnect with node saved first. message is
            // the notice expected after the switch, or null when the saved node is kept without
            // any unavailable notice.
            fun cycle(node: String, message: String?) {
                runBlocking { app.prefs.saveSelection("proxy", node) }
                connect()
                until { SingBoxCommander.connected.value && autoConnect }
                autoSwitched()
                if (message != null) waitFor(message) else assertFalse(has("上次节点不可用", true))
                // Expected selection: 香港 01 when it is kept or switched to. Otherwise the saved
                // node remains, as when no node answers.
                until { selected == if (message == null || "香港 01" in message) "香港 01" else node }
                waitFor("断开").performClick()
                status(VpnStatus.Stopped)
                // Disconnect must empty the core's groups and turn the saved autoConnect flag off.
                until { SingBoxCommander.groups.value.isEmpty() && !autoConnect }
                assertFalse(SingBoxCommander.connected.value)
            }
            // Three rounds. A live saved node is kept. A dead saved node is replaced by 香港 01,
            // which is then saved. With 香港 01's socket closed nothing answers, the saved node
            // stays, and a not-found notice appears.
            cycle("香港 01", null)
            cycle("日本 02", "已切换到可用节点：香港 01")
            assertEquals("香港 01", saved)
            up.close()
            cycle("香港 01", "未找到可用节点，请手动测速或换网络")
        }
    }

    @Test
    fun whileRunningNodesGoToTheCoreAndModeAndRulesRestartTheVpnWithThem() {
        seedLogin()
        ShadowVpnService.setPrepareResult(null)
        launch().use {
            connect()
            autoSwitched()
            waitFor("已切换到可用节点：香港 01")
            // While running, picking a node changes the core's selector and is also saved.
            waitFor("🇯🇵 日本 02").performClick()
            until { selected == "日本 02" }
            assertEquals("日本 02", saved)
            // The speed test runs the core's urlTest on the group: 香港 01, now down, loses its delay.
            assertTrue(SingBoxCommander.groups.value[0].items[0].delayMs > 0)
            up.close()
            compose.onNodeWithText("测速").performClick()
            until { SingBoxCommander.groups.value[0].items[0].delayMs == 0 }

            // The smart-mode config has the cn direct rule. Global mode restarts without it.
            // Adding a proxy domain restarts with that domain in the config. Switching back to
            // smart brings the cn rule back.
            val direct = """{"rule_set":"cn","outbound":"direct"}"""
            assertTrue(direct in started.last())
            val global = restartedBy { compose.onNodeWithText("全局代理").performClick() }
            assertFalse(direct in global.toString())
            val rules = restartedBy {
                compose.onNodeWithText("规则").performClick()
                waitFor("添加代理域名").performTextInput("example.com")
                compose.onAllNodesWithText("添加")[0].performClick()
            }
            assertTrue("example.com" in rules.toString())
            // Closes the rules page so the smart-mode control is reachable again.
            compose.onNodeWithText("关闭").performClick()
            val smart = restartedBy { waitFor("智能分流").performClick() }
            assertTrue(direct in smart.toString())
        }
    }

    @Test
    fun savedAutoConnectAsksForPermissionAndStarts() {
        seedLogin()
        // Stores the auto-connect flag as set. Prepare is not forced to null here, so the
        // permission request is expected.
        runBlocking { app.dataStore.edit(FlagEdit(true)) }
        launch().use { scenario ->
            val a = scenario.activity
            // AutoConnectEffect asks 800 ms after it cleared pendingAutoConnect.
            until { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shadowOf(a).peekNextStartedActivityForResult() != null }
            // pendingAutoConnect must already be cleared when the permission request goes out.
            assertFalse(MainActivity.viewModelOf(a).state.value.pendingAutoConnect)
            // Granting the request is enough to bring the VPN to Running.
            shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            status(VpnStatus.Running)
        }
    }

    @Test
    fun speedTestWithoutTheCoreProbesEachNodesServer() {
        seedLogin()
        launch().use { scenario ->
            waitFor("🇭🇰 香港 01")
            // With no core running, each node's server is probed directly. 香港 01 answers with a
            // real delay, the closed ports 2 and 3 get 9999 ms, and 德国 04, which has no server,
            // gets -1.
            compose.onNodeWithText("测速").performClick()
            waitFor("9999 ms")
            scenario.onActivity { a ->
                until { MainActivity.viewModelOf(a).state.value.nodes.none { it.delayMs == 0 } }
                val delays = MainActivity.viewModelOf(a).state.value.nodes.map { it.delayMs }
                assertTrue(delays[0] in 1..9998)
                assertEquals(listOf(9999, 9999, -1), delays.drop(1))
            }
        }
    }

    /**
     * Pulls the activity out of onActivity, whose block Robolectric runs before returning.
     */
    private val ActivityScenario<MainActivity>.activity: MainActivity
        get() { lateinit var a: MainActivity; onActivity { a = it }; return a }

    @Test
    fun startsOnLoginScreenWhenLoggedOutAndOnMainScreenWithSavedLogin() {
        launch().use {
            // Without a saved login only the login form shows. With one, the main screen shows the
            // account email.
            waitFor("面板地址"); waitFor("账号 / 邮箱"); waitFor("密码"); waitFor("登录")
            assertFalse(has("连接"))
        }
        seedLogin()
        launch().use {
            waitFor("连接"); waitFor("a@b.c")
            assertFalse(has("登录"))
        }
    }

    @Test
    fun loginAgainstPanelOpensMainScreenAndFailedLoginShowsItsMessage() {
        // The first attempt gets a reply with only a message, which the screen shows. The second
        // gets auth_data and opens the main screen, whose node list then loads from the
        // subscription.
        loginReply = """{"message":"密码错误"}"""
        launch().use {
            waitFor("面板地址").performTextReplacement(url)
            compose.onNodeWithText("账号 / 邮箱").performTextInput("a@b.c")
            compose.onNodeWithText("密码").performTextInput("pw")
            compose.onNodeWithText("登录").performClick()
            waitFor("密码错误")
            loginReply = """{"data":{"auth_data":"Bearer t"}}"""
            compose.onNodeWithText("登录").performClick()
            waitFor("连接"); waitFor("香港 01", substring = true)
            // The first request the server saw is the login, so nothing else was called before it.
            assertEquals("/api/v1/passport/auth/login", server.takeRequest().path)
        }
    }

    /**
     * Flattens the View tree depth first, because the crash screen is checked through plain
     * widgets.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun crashLogIsShownCopiedAndClearedWithRestart() {
        // A crash file present at launch makes the activity show its text, with copy and
        // clear-and-restart buttons.
        val log = File(app.filesDir, "last_crash.txt").apply { writeText("java.lang.IllegalStateException: boom") }
        launch().use { scenario ->
            scenario.onActivity { activity ->
                val all = views(activity.window.decorView)
                assertTrue(all.any { it is android.widget.TextView && it.text.toString() == log.readText() })
                fun button(text: String) = all.first { it is Button && it.text == text } as Button
                button("复制日志").performClick()
                val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
                assertEquals(log.readText(), clip.getItemAt(0).text)
                // Clear-and-restart deletes the file, finishes this activity and starts
                // MainActivity again.
                button("清除并重启").performClick()
                assertFalse(log.exists())
                assertTrue(activity.isFinishing)
                assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            }
        }
    }

    @Test
    fun mainScreenShowsStatusTrafficModesGroupedNodesAndVpnErrors() {
        seedLogin()
        launch().use {
            waitFor("未连接"); waitFor("连接")
            // 1 GiB used of 10 GiB leaves 9.00 GB, and expired_at 4102488000 shows as 2100-01-01.
            waitFor("9.00 GB"); waitFor("共 10.00 GB"); waitFor("2100-01-01")
            waitFor("智能分流"); waitFor("全局代理")
            // The region groups, in REGION_ORDER, with their sizes.
            waitFor("亚洲"); waitFor("北美洲")
            waitFor("🇯🇵 日本 02"); waitFor("🇺🇸 美国 03")
            // A click on a region header collapses it: the Asian nodes vanish while the North
            // American ones stay. A second click expands it again.
            compose.onNodeWithText("亚洲").performClick()
            waitGone("日本 02", substring = true)
            assertTrue(has("🇺🇸 美国 03"))
            compose.onNodeWithText("亚洲").performClick()
            waitFor("🇭🇰 香港 01")

            // An error set directly on VpnState shows under the connect-failed prefix.
            VpnState.lastError.value = "tun failed"
            waitFor("连接失败：tun failed")
        }
    }

    @Test
    fun modeNodeAndConnectControlsReachTheirCallbacks() {
        seedLogin()
        launch().use { scenario ->
            waitFor("全局代理").performClick()
            compose.onNode(hasText("全局代理")).assertIsSelected()
            // Groups are pushed into SingBoxCommander by hand, so the list shows the core's 80 ms
            // delay and a click saves the choice without a running core.
            val items = listOf(NodeItem("香港 01", "shadowsocks", 80), NodeItem("日本 02", "trojan", 0))
            SingBoxCommander.groups.value = listOf(NodeGroup("proxy", "selector", "香港 01", true, items))
            waitFor("80 ms")
            waitFor("🇯🇵 日本 02").performClick()
            until { runBlocking { app.prefs.selectedNode.first() } == "日本 02" }
            // Connect asks for the VPN permission; a granted one starts the service with the config.
            compose.onNodeWithText("连接").performClick()
            scenario.onActivity { a ->
                shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            }
            // The permission was not pre-granted here, so the start intent shows up only after the
            // result is returned.
            until { shadowOf(app).peekNextStartedService()?.action == VpnState.ACTION_START }
            assertTrue(shadowOf(app).nextStartedService.getStringExtra(VpnState.EXTRA_CONFIG)!!.contains("日本 02"))
        }
    }

    @Test
    fun rulesPageAddsAndDeletesDomainsAndRefusesEmptyOnes() {
        seedLogin()
        launch().use {
            waitFor("规则").performClick()
            waitFor("添加代理域名").performTextInput("example.com")
            compose.onAllNodesWithText("添加")[0].performClick()
            compose.onNodeWithText("添加直连域名").performTextInput("cn.example.org")
            compose.onAllNodesWithText("添加")[1].performClick()
            waitFor("example.com"); waitFor("cn.example.org")
            // A third click on the now empty proxy field adds nothing, which leaves two delete
            // buttons.
            compose.onAllNodesWithText("添加")[0].performClick()
            compose.waitForIdle()
            assertEquals(2, compose.onAllNodesWithText("删除").fetchSemanticsNodes().size)
            // The first delete removes the proxy domain, and the next removes the direct one.
            compose.onAllNodesWithText("删除")[0].performClick()
            waitGone("example.com")
            compose.onAllNodesWithText("删除")[0].performClick()
            waitGone("cn.example.org")
            compose.onNodeWithText("关闭").performClick()
            waitFor("连接")
        }
    }

    @Test
    fun exitLogsOutToLoginScreen() {
        seedLogin()
        launch().use {
            // Exit returns to the login form, and the exit control is gone.
            waitFor("退出").performClick()
            waitFor("登录"); waitFor("面板地址")
            assertFalse(has("退出"))
        }
    }
}

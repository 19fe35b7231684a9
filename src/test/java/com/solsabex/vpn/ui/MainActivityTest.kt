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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
    private val url get() = server.url("/").toString()
    private var loginReply = """{"data":{"auth_data":"Bearer t"}}"""
    private val config = """{"outbounds":[{"type":"selector","tag":"proxy","outbounds":["香港 01","日本 02","美国 03"]},
        {"type":"shadowsocks","tag":"香港 01","server":"127.0.0.1","server_port":1},
        {"type":"trojan","tag":"日本 02","server":"127.0.0.1","server_port":2},
        {"type":"vless","tag":"美国 03","server":"127.0.0.1","server_port":3}],"route":{}}"""

    @Before
    fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.path!!
                return when {
                    path.endsWith("/auth/login") -> MockResponse().setBody(loginReply)
                    path.endsWith("/getSubscribe") -> MockResponse().setBody(
                        """{"data":{"subscribe_url":"${server.url("/sub")}","u":1073741824,"d":0,
                            "transfer_enable":10737418240,"expired_at":4102488000}}"""
                    )
                    path.endsWith("flag=sing-box") -> MockResponse().setBody(config)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    @After
    fun tearDown() {
        server.shutdown()
        VpnState.status.value = VpnStatus.Stopped
        VpnState.lastError.value = null
    }

    private fun seedLogin() = runBlocking {
        app.dataStore.edit(LoginBlock(url, "Bearer t", "a@b.c", null))
        app.dataStore.edit(FetchSubscribeUrlBlock(server.url("/sub").toString(), null))
    }

    private fun launch() = ActivityScenario.launch(MainActivity::class.java)

    private fun has(text: String, substring: Boolean = false) =
        compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        compose.waitUntil(10_000) { has(text, substring) }
        return compose.onAllNodesWithText(text, substring)[0]
    }

    /** Waits for a condition that no screen lookup drives, running the main looper meanwhile. */
    private fun until(condition: () -> Boolean) =
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    private fun waitGone(text: String, substring: Boolean = false) = compose.waitUntil(10_000) { !has(text, substring) }

    @Test
    fun startsOnLoginScreenWhenLoggedOutAndOnMainScreenWithSavedLogin() {
        launch().use {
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
            assertEquals("/api/v1/passport/auth/login", server.takeRequest().path)
        }
    }

    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    @Test
    fun crashLogIsShownCopiedAndClearedWithRestart() {
        val log = File(app.filesDir, "last_crash.txt").apply { writeText("java.lang.IllegalStateException: boom") }
        launch().use { scenario ->
            scenario.onActivity { activity ->
                val all = views(activity.window.decorView)
                assertTrue(all.any { it is android.widget.TextView && it.text.toString() == log.readText() })
                fun button(text: String) = all.first { it is Button && it.text == text } as Button
                button("复制日志").performClick()
                val clip = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
                assertEquals(log.readText(), clip.getItemAt(0).text)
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
            waitFor("9.00 GB"); waitFor("共 10.00 GB"); waitFor("2100-01-01")
            waitFor("智能分流"); waitFor("全局代理")
            // The region groups, in REGION_ORDER, with their sizes.
            waitFor("亚洲"); waitFor("北美洲")
            waitFor("🇯🇵 日本 02"); waitFor("🇺🇸 美国 03")
            compose.onNodeWithText("亚洲").performClick()
            waitGone("日本 02", substring = true)
            assertTrue(has("🇺🇸 美国 03"))
            compose.onNodeWithText("亚洲").performClick()
            waitFor("🇭🇰 香港 01")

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
            val items = listOf(NodeItem("香港 01", "shadowsocks", 80), NodeItem("日本 02", "trojan", 0))
            SingBoxCommander.groups.value = listOf(NodeGroup("proxy", "selector", "香港 01", true, items))
            waitFor("80 ms")
            waitFor("🇯🇵 日本 02").performClick()
            until { runBlocking { app.vpnCore.defaultRequest.first() } == "日本 02" }
            // Connect asks for the VPN permission; a granted one starts the service with the config.
            compose.onNodeWithText("连接").performClick()
            scenario.onActivity { a ->
                shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK, null)
            }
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
            compose.onAllNodesWithText("添加")[0].performClick()
            compose.waitForIdle()
            assertEquals(2, compose.onAllNodesWithText("删除").fetchSemanticsNodes().size)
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
            waitFor("退出").performClick()
            waitFor("登录"); waitFor("面板地址")
            assertFalse(has("退出"))
        }
    }
}

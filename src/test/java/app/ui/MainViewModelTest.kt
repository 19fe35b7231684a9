/*
 * Robolectric tests that drive MainViewModel against a local MockWebServer serving the panel
 * routes. The dispatcher answers the login, getSubscribe and config paths from mutable reply
 * fields, so a test can swap replies between calls. Preferences are cleared before each test, and
 * seedLogin stores a logged-in account directly. settle runs the main looper until the view
 * model's coroutines finish, so assertions then read the final state and stored flows.
 */
package app.ui

import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import app.data.FetchSubscribeUrlBlock
import app.data.LoginBlock
import app.data.dataStore
import com.solsabex.vpn.App
import kotlinx.coroutines.Job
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import storage.FlagEdit

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val server = MockWebServer()
    private val url get() = server.url("/").toString()
    private val subUrl get() = server.url("/sub").toString()
    /**
     * Mutable so failedLoginsShowTheirMessages can change the login reply between attempts.
     */
    private var loginReply = """{"data":{"auth_data":"Bearer t"}}"""
    private var subReply = ""
    /**
     * One selector over two proxy outbounds plus a direct outbound. The tests expect the node list
     * to be just hk and jp.
     */
    private val config = """{"outbounds":[{"type":"selector","tag":"proxy","outbounds":["hk","jp"]},
        {"type":"shadowsocks","tag":"hk","server":"127.0.0.1","server_port":1},
        {"type":"trojan","tag":"jp","server":"127.0.0.1","server_port":2},{"type":"direct","tag":"direct"}],"route":{}}"""

    @Before
    fun setUp() {
        // u 1 and d 2 add up to the 3 used bytes the tests check, and transfer_enable 100 is the
        // expected total.
        subReply = """{"data":{"subscribe_url":"$subUrl","u":1,"d":2,"transfer_enable":100,"expired_at":1700000000}}"""
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The config request is matched by its flag=sing-box ending. Any other unmatched
                // path gets a 404.
                val path = request.path!!
                return when {
                    path.endsWith("/auth/login") -> MockResponse().setBody(loginReply)
                    path.endsWith("/getSubscribe") -> MockResponse().setBody(subReply)
                    path.endsWith("flag=sing-box") -> MockResponse().setBody(config)
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Clears stored preferences so no saved login, flag or rule carries into a test.
        runBlocking { app.dataStore.edit { it.clear() } }
    }

    @After
    fun tearDown() = server.shutdown()

    private fun seedLogin() = runBlocking {
        // Writes the login and subscribe URL straight to storage, so the next MainViewModel starts
        // as if already logged in.
        app.dataStore.edit(LoginBlock(url, "Bearer t", "a@b.c"))
        app.dataStore.edit(FetchSubscribeUrlBlock(subUrl))
    }

    /** Runs the main looper until the view model's launched jobs are done. */
    private fun settle(vm: MainViewModel): MainViewModel {
        // Up to 500 rounds with a 20 ms sleep, about 10 s, before failing with the current state.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Finished when no child job of viewModelScope is still active. idle() runs the
            // main-looper work those jobs queued.
            if (vm.viewModelScope.coroutineContext[Job]!!.children.none { it.isActive }) return vm
            Thread.sleep(20)
        }
        error("view model jobs still running: ${vm.state.value}")
    }

    /**
     * Reads the first value of a preference flow taken from the view model, for example saved({
     * prefs.email }, vm).
     */
    private fun <T> saved(read: MainViewModel.() -> kotlinx.coroutines.flow.Flow<T>, vm: MainViewModel) =
        runBlocking { vm.read().first() }

    @Test
    fun loginSavesAccountAndListsNodes() {
        // Settled first so the startup restore finishes before login runs.
        val vm = settle(MainViewModel(app))
        vm.login(url, "a@b.c", "pw")
        val s = settle(vm).state.value
        assertTrue(s.loggedIn && s.hasAccountInfo && s.configReady)
        assertEquals(listOf("a@b.c", url), listOf(s.email, s.panelUrl))
        assertEquals(listOf(3L, 100L, 1700000000L), listOf(s.usedBytes, s.totalBytes, s.expiredAt))
        assertEquals(listOf("hk", "jp"), s.nodes.map { it.tag })
        assertEquals(subUrl, saved({ prefs.subscription }, vm))
        assertEquals("Bearer t", saved({ prefs.authData }, vm))
    }

    @Test
    fun failedLoginsShowTheirMessages() {
        val vm = settle(MainViewModel(app))
        // Each pair is a login reply and its expected message. subReply is emptied, so the third
        // attempt, a valid login, fails on the missing subscribe URL.
        for ((reply, message) in listOf(
            """{"message":"bad password"}""" to "bad password",
            "<html>blocked</html>" to "面板返回了非预期内容(可能被网关/防探测页拦截)。请确认面板地址正确，或更换网络后重试。",
            loginReply to "无法获取订阅地址",
        )) {
            loginReply = reply; subReply = """{"data":{}}"""
            vm.login(url, "a@b.c", "pw")
            assertEquals(message, settle(vm).state.value.message)
            // After every failure the state is neither logged in nor loading.
            assertFalse(vm.state.value.loggedIn || vm.state.value.loading)
        }
    }

    @Test
    fun savedLoginIsRestoredWithAutoConnect() {
        seedLogin()
        // With the flag stored, restoring the login is expected to set pendingAutoConnect.
        runBlocking { app.dataStore.edit(FlagEdit(true)) }
        val s = settle(MainViewModel(app)).state.value
        assertTrue(s.loggedIn && s.hasAccountInfo && s.pendingAutoConnect)
        assertEquals(listOf("a@b.c", url), listOf(s.email, s.panelUrl))
        assertEquals(listOf("hk", "jp"), s.nodes.map { it.tag })
        assertEquals(3L, s.usedBytes)
    }

    @Test
    fun rulesAreNormalisedSavedAndAppliedToTheNextConfig() {
        seedLogin()
        val vm = settle(MainViewModel(app))
        // The URL input is expected to reduce to example.com, which makes the next add a
        // duplicate.
        assertTrue(vm.addProxyRule(" https://Example.COM:443/x?y "))
        // Each call is expected to return false: a duplicate, a blank rule, and removal of an
        // absent rule.
        assertFalse(vm.addProxyRule("example.com") || vm.addProxyRule("  ") || vm.removeProxyRule("other.com"))
        assertTrue(vm.addProxyRule("tmp.net") && vm.removeProxyRule("tmp.net"))
        assertTrue(vm.addDirectRule("cn.example.org") && vm.addDirectRule("b.org") && vm.removeDirectRule("b.org"))
        // Case and a trailing dot are ignored, so this duplicates cn.example.org.
        assertFalse(vm.addDirectRule("CN.example.org."))
        settle(vm)
        assertEquals(listOf("example.com"), saved({ prefs.proxyDomains }, vm))
        assertEquals(listOf("cn.example.org"), saved({ prefs.directDomains }, vm))
        // The refreshed config is expected to carry the saved domains as domain_suffix rules.
        // Proxy domains follow a built-in entry, and direct domains form their own rule.
        val out = runBlocking { vm.refreshSubscription() }!!
        assertTrue(out.contains("""{"domain_suffix":["iyf.tv","example.com"],"outbound":"proxy"}"""))
        assertTrue(out.contains("""{"domain_suffix":["cn.example.org"],"outbound":"direct"}"""))
    }

    @Test
    fun logoutClearsLoginAndKeepsPanelAndDomains() {
        seedLogin()
        val vm = settle(MainViewModel(app))
        vm.addDirectRule("a.org")
        settle(vm).logout()
        // Logout is expected to reset UiState to its defaults, apart from the panel URL and the
        // domain lists.
        assertEquals(UiState(panelUrl = url, directDomains = listOf("a.org")), settle(vm).state.value)
        assertEquals(listOf(null, null, null), listOf(saved({ prefs.subscription }, vm), saved({ prefs.authData }, vm), saved({ prefs.email }, vm)))
        assertEquals(url, saved({ prefs.panelUrl }, vm))
        assertEquals(listOf("a.org"), saved({ prefs.directDomains }, vm))
    }

    @Test
    fun clearMessageClearsTheMessage() {
        val vm = settle(MainViewModel(app))
        // With no stored subscription, the refresh fails with the message checked below.
        vm.refreshSubscriptionAsync()
        assertEquals("无订阅地址，请重新登录", settle(vm).state.value.message)
        vm.clearMessage()
        assertNull(vm.state.value.message)
    }
}

/*
 * Walks the whole login-to-config path against PanelStandIn, a local HTTP panel loaded from
 * users.properties. It covers a refused password, a good login, the account figures, and a
 * subscription that SubscriptionFetcher turns into a sing-box config.
 */
package com.solsabex.vpn.net

import java.nio.file.Path
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PanelStandInTest {
    @Test
    fun panelStandInServesLoginAccountAndSubscriptionAndRefusesWrongPassword() = runBlocking {
        // Port 0 lets the OS pick a free port, which is read back from server.address. stop in
        // finally frees it even when an assertion fails.
        val server = PanelStandIn.start(0, Path.of("stubs/panel/users.properties"))
        try {
            val api = Network.api("http://127.0.0.1:${server.address.port}")

            val refused = api.login("demo@example.com", "wrong")
            assertNull(refused.data?.authData)
            assertEquals("邮箱或密码错误", refused.message)

            val auth = api.login("demo@example.com", "demo123456").data!!.authData!!
            val account = api.getSubscribe(auth).data!!
            // Upload plus download is 1 GiB + 4 GiB, and the quota is 100 GiB.
            assertEquals(1073741824L + 4294967296L, account.u!! + account.d!!)
            assertEquals(107374182400L, account.transferEnable)
            assertEquals(1924905600L, account.expiredAt)

            val config = SubscriptionFetcher().fetchSingBoxConfig(account.subscribeUrl!!)
            val outbounds = JSONObject(config).getJSONArray("outbounds")
            val hy2 = (0 until outbounds.length()).map { outbounds.getJSONObject(it) }.single { it.optString("type") == "hysteria2" }
            // the port comes from the hop range in the stand-in's v2ray/clash texts, not the config's 443
            assertTrue(hy2.getInt("server_port") in 20000..20100)
        } finally {
            server.stop(0)
        }
    }
}

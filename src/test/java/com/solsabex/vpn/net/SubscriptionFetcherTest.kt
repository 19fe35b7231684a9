/*
 * Tests SubscriptionFetcher against a server that picks its reply by the flag query parameter, and
 * tests Hy2PortHop's port rotation. The fetched sing-box config should have its hysteria2
 * server_port replaced by a port from the hop range in the same subscription's v2ray or clash
 * text, with hop_interval removed. A failed fetch, or a body without outbounds, should raise a
 * message of its own.
 */
package com.solsabex.vpn.net

import android.util.Base64
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SubscriptionFetcherTest {
    private val singBox = """{"outbounds":[{"type":"hysteria2","tag":"hy","server":"h.example","server_port":443,"hop_interval":"30s"}]}"""

    /** Serves each flag from the map; any other flag gets 404. */
    private fun serve(bodies: Map<String, String>, block: (String) -> Unit) = MockWebServer().use { server ->
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                bodies[request.requestUrl?.queryParameter("flag")]?.let { MockResponse().setBody(it) }
                    ?: MockResponse().setResponseCode(404)
        }
        // The URL given to block carries flag=old, so the fetcher must replace the flag for each
        // format it asks for.
        block(server.url("/sub?token=t&flag=old").toString())
    }

    /**
     * Checks that hop_interval is gone from the first outbound and returns that outbound's port,
     * so every caller gets both checks.
     */
    private fun hysteriaPort(json: String): Int {
        val hy = JSONObject(json).getJSONArray("outbounds").getJSONObject(0)
        assertFalse(hy.has("hop_interval"))
        return hy.getInt("server_port")
    }

    @Test
    fun hysteria2GetsAPortFromTheHopRangeOfTheV2rayOrClashTextAndCanRotate() {
        // The v2ray body is a base64 list of share links, and the mport parameter gives the range
        // 20000-20010.
        val links = "hysteria2://pw@h.example:443?mport=20000-20010#hy\n"
        serve(mapOf("sing-box" to singBox, "v2ray" to Base64.encodeToString(links.toByteArray(), Base64.NO_WRAP))) { url ->
            assertTrue(hysteriaPort(runBlocking { SubscriptionFetcher().fetchSingBoxConfig(url) }) in 20000..20010)
        }
        // The clash form gives the range in the ports field instead.
        val clash = "proxies:\n  - {name: hy, type: hysteria2, server: h.example, port: 443, ports: 30000-30005}\n"
        serve(mapOf("sing-box" to singBox, "meta" to clash)) { url ->
            val config = runBlocking { SubscriptionFetcher().fetchSingBoxConfig(url) }
            val port = hysteriaPort(config)
            assertTrue(port in 30000..30005)

            // canRotate answers by tag: true for hy, whose range was learned during this fetch,
            // and false for a tag with no range.
            assertTrue(Hy2PortHop.canRotate("hy"))
            assertFalse(Hy2PortHop.canRotate("other"))
            // tryRotate returns new JSON with a different port from the same range, or null for an
            // unknown tag.
            val rotated = Hy2PortHop.tryRotate(config, "hy")!!
            assertTrue(rotated.newPort in 30000..30005)
            assertNotEquals(port, rotated.newPort)
            assertEquals(rotated.newPort, hysteriaPort(rotated.json))
            assertNull(Hy2PortHop.tryRotate(config, "other"))
        }
    }

    @Test
    fun aFailedFetchOrABodyWithoutOutboundsFails() {
        // Nothing is served, so the sing-box request gets 404 and the message carries the HTTP
        // code. A body with no outbounds array is refused with a separate message.
        serve(emptyMap()) { url ->
            assertEquals("订阅获取失败: HTTP 404", runCatching { runBlocking { SubscriptionFetcher().fetchSingBoxConfig(url) } }.exceptionOrNull()?.message)
        }
        serve(mapOf("sing-box" to """{"inbounds":[]}""")) { url ->
            assertEquals("订阅返回的不是有效的 sing-box 配置", runCatching { runBlocking { SubscriptionFetcher().fetchSingBoxConfig(url) } }.exceptionOrNull()?.message)
        }
    }
}

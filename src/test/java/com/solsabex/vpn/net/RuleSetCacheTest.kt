/*
 * Checks RuleSetCache.localize, which downloads each remote rule set named in a sing-box config
 * and points the config at the stored file. The dispatcher serves one path and answers 404 to
 * every other, so a single call covers both the success and the failure case. A last call shows
 * that non-JSON text comes back unchanged.
 */
package com.solsabex.vpn.net

import androidx.test.core.app.ApplicationProvider
import java.io.File
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RuleSetCacheTest {
    @Test
    fun servedRuleSetIsStoredLocallyAndFailingOneStays() {
        MockWebServer().use { server ->
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) =
                    if (request.path == "/geosite-cn.srs") MockResponse().setBody("rules-bytes")
                    else MockResponse().setResponseCode(404)
            }
            val good = server.url("/geosite-cn.srs").toString()
            val bad = server.url("/missing.srs").toString()
            val config = """{"route":{"rule_set":[
                {"tag":"cn","type":"remote","format":"binary","url":"$good","download_detour":"direct"},
                {"tag":"ads","type":"remote","format":"binary","url":"$bad"}]}}"""

            val out = JSONObject(RuleSetCache.localize(ApplicationProvider.getApplicationContext(), config))
            val sets = out.getJSONObject("route").getJSONArray("rule_set")

            // A downloaded set becomes type local, with a path to a file holding the served bytes.
            // Its url and download_detour are removed.
            val local = sets.getJSONObject(0)
            assertEquals("local", local.getString("type"))
            assertFalse(local.has("url") || local.has("download_detour"))
            assertEquals("rules-bytes", File(local.getString("path")).readText())
            // A failed download leaves the entry as a remote set with its original url instead of
            // dropping it.
            assertEquals("remote", sets.getJSONObject(1).getString("type"))
            assertEquals(bad, sets.getJSONObject(1).getString("url"))
            assertEquals("not json", RuleSetCache.localize(ApplicationProvider.getApplicationContext(), "not json"))
        }
    }
}

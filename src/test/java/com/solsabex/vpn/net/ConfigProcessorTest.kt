/*
 * Runs ConfigProcessor.fix on one sample sing-box config in smart mode, in global mode, and on
 * text that is not JSON. The extra proxy and direct domain lists are mutable state on the
 * ConfigProcessor object. reset empties them before each test so one test's lists cannot leak into
 * the next.
 */
package com.solsabex.vpn.net

import org.json.JSONObject
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ConfigProcessorTest {
    /**
     * The sample holds everything the assertions touch: a dual-stack tun inbound with
     * inet6_address, a hysteria2 outbound by hostname with bind_interface, another by IP literal,
     * a raw-file rule_set URL, and a sniff rule that the QUIC block must precede.
     */
    private val config = """{
      "dns":{"servers":[{"tag":"fake","type":"fakeip"},{"tag":"remote","address":"tls://1.1.1.1","detour":"proxy"},
                        {"tag":"local","address":"223.5.5.5","detour":"direct"}],"rules":[]},
      "inbounds":[{"type":"tun","address":["172.19.0.1/30","fdfe:dcba::1/126"],"inet6_address":"fdfe::1/126"}],
      "outbounds":[{"type":"selector","tag":"proxy","outbounds":["a","hy"]},{"type":"direct","tag":"direct"},
                   {"type":"hysteria2","tag":"hy","server":"h.example","bind_interface":"wlan0"},
                   {"type":"hysteria2","tag":"ip","server":"1.2.3.4"}],
      "route":{"rules":[{"action":"sniff"},{"rule_set":"cn","outbound":"direct"},{"ip_cidr":["10.0.0.0/8"],"outbound":"direct"}],
               "rule_set":[{"tag":"cn","url":"https://raw.githubusercontent.com/o/r/main/cn.srs"}]}}"""

    @Before
    fun reset() {
        ConfigProcessor.extraProxyDomains = emptyList()
        ConfigProcessor.extraDirectDomains = emptyList()
    }

    @Test
    fun smartModeRewritesTheConfig() {
        // Entries come out trimmed and lower-cased and the blank one is dropped. A domain in both
        // lists stays only on the direct side. iyf.tv shows up in the proxy rule without being
        // listed here.
        ConfigProcessor.extraProxyDomains = listOf("google.com", "Both.com")
        ConfigProcessor.extraDirectDomains = listOf(" Baidu.com ", "both.com", "")
        val root = JSONObject(ConfigProcessor.fix(config))

        val route = root.getJSONObject("route")
        assertEquals("proxy", route.getString("final"))
        val rs = route.getJSONArray("rule_set").getJSONObject(0)
        // The raw-file URL becomes the cdn.jsdelivr.net form with the same owner, repo, branch and
        // path, and is fetched through the direct outbound.
        assertEquals("https://cdn.jsdelivr.net/gh/o/r@main/cn.srs", rs.getString("url"))
        assertEquals("direct", rs.getString("download_detour"))
        // QUIC block first, then sniff, then the forced direct rule ahead of the forced proxy rule.
        assertEquals(
            """[{"network":"udp","port":443,"action":"reject"},{"action":"sniff"},""" +
                """{"domain_suffix":["baidu.com","both.com"],"outbound":"direct"},""" +
                """{"domain_suffix":["iyf.tv","google.com"],"outbound":"proxy"},""" +
                """{"rule_set":"cn","outbound":"direct"},{"ip_cidr":["10.0.0.0\/8"],"outbound":"direct"}]""",
            route.getJSONArray("rules").toString())

        val dns = root.getJSONObject("dns")
        // DNS is limited to IPv4, which matches the tun keeping only its IPv4 address and losing
        // inet6_address.
        assertEquals("ipv4_only", dns.getString("strategy"))
        assertEquals(
            """[{"domain_suffix":["baidu.com","both.com"],"server":"local"},{"domain_suffix":["iyf.tv","google.com"],"server":"remote"}]""",
            dns.getJSONArray("rules").toString())

        val tun = root.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("gvisor", tun.getString("stack"))
        assertFalse(tun.getBoolean("strict_route"))
        assertEquals("""["172.19.0.1\/30"]""", tun.getJSONArray("address").toString())
        assertFalse(tun.has("inet6_address"))

        // Hysteria2 by name resolves through the direct DNS server, preferring IPv6; a literal IP is left alone.
        val outbounds = root.getJSONArray("outbounds")
        val hy = outbounds.getJSONObject(2)
        assertFalse(hy.has("bind_interface"))
        assertEquals("""{"server":"local","strategy":"prefer_ipv6"}""", hy.getJSONObject("domain_resolver").toString())
        assertFalse(outbounds.getJSONObject(3).has("domain_resolver"))
    }

    @Test
    fun globalModeDropsDirectDomainRulesButKeepsIpRules() {
        // With globalMode the cn rule_set rule and the forced direct domains go away. The built-in
        // proxy domain and the plain ip_cidr direct rule remain.
        val rules = JSONObject(ConfigProcessor.fix(config, globalMode = true)).getJSONObject("route").getJSONArray("rules")
        assertEquals(
            """[{"network":"udp","port":443,"action":"reject"},{"action":"sniff"},""" +
                """{"domain_suffix":["iyf.tv"],"outbound":"proxy"},{"ip_cidr":["10.0.0.0\/8"],"outbound":"direct"}]""",
            rules.toString())
    }

    @Test
    fun aConfigThatIsNotJsonComesBackUnchanged() {
        // Input that cannot be parsed is returned as it came instead of raising.
        assertEquals("{not json", ConfigProcessor.fix("{not json"))
    }
}

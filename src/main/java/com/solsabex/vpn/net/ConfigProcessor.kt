/*
 * Rewrites a JSON proxy-client configuration string and returns the new text, or returns the input
 * unchanged if anything throws. fix parses one JSONObject, and every helper edits it in place. The
 * steps run in this order: look up the direct outbound tag, optionally apply global mode, then
 * rewrite rule-set URLs, the DNS strategy, tun inbounds, the route fallback and a UDP 443 reject
 * rule. After that it inserts the forced proxy and direct domain rules and finally adjusts
 * hysteria2 dialing. The two public domain lists are read on every call, so changing them affects
 * the next fix.
 */
package com.solsabex.vpn.net

import org.json.JSONArray
import org.json.JSONObject

object ConfigProcessor {

    // 内置：强制走 proxy 的域名
    private val builtInProxyDomains: List<String> = listOf("iyf.tv")

    // 运行期追加：强制走 proxy 的域名
    var extraProxyDomains: List<String> = emptyList()

    // 运行期追加：强制走 direct 的域名
    var extraDirectDomains: List<String> = emptyList()

    // 强制 direct 的域名：extraDirectDomains 去空白、转小写、去空、去重
    private fun forceDirectDomains(): List<String> {
        // For example, [' Foo.com', 'foo.com', ''] yields ['foo.com'], and toSet keeps the order
        // in which entries were first seen.
        return extraDirectDomains.map { it.trim().lowercase() }.filter { it.isNotEmpty() }.toSet().toList()
    }

    // 匹配 https://raw.githubusercontent.com/{owner}/{repo}/{branch}/
    private val RAW_GITHUB = Regex("""https://raw\.githubusercontent\.com/([^/]+)/([^/]+)/([^/]+)/""")

    /**
     * Global mode runs before any rule is inserted, so it filters only rules that came with the
     * input. Direct domain rules are inserted after proxy domain rules at the same position, which
     * places the direct rule first in both route.rules and dns.rules. For example, [reject, sniff,
     * A] becomes [reject, sniff, directRule, proxyRule, A]. When there is no sniff rule, both land
     * at index 0, ahead of the reject rule.
     */
    fun fix(configJson: String, globalMode: Boolean = false): String {
        return try {
            val root = JSONObject(configJson)

            // direct 出站 tag
            val directTag = directOutboundTag(root)

            // 全局模式：final 指向 selector，并删掉走 direct 的域名分流规则
            if (globalMode) applyGlobalMode(root, directTag)

            // 1. 替换规则集下载地址为镜像
            root.optJSONObject("route")?.optJSONArray("rule_set")?.let { ruleSets ->
                for (i in 0 until ruleSets.length()) {
                    val rs = ruleSets.optJSONObject(i) ?: continue
                    val url = rs.optString("url")
                    if (url.contains("raw.githubusercontent.com")) {
                        rs.put("url", mirror(url))
                    }
                    // 规则集下载走 direct
                    directTag?.let { rs.put("download_detour", it) }
                }
            }

            // 2. DNS 强制 ipv4_only
            root.optJSONObject("dns")?.put("strategy", "ipv4_only")

            // 3. tun 入站：gvisor 栈 + 关严格路由 + 去 IPv6 地址
            root.optJSONArray("inbounds")?.let { inbounds ->
                for (i in 0 until inbounds.length()) {
                    val ib = inbounds.optJSONObject(i) ?: continue
                    // Only inbounds whose type is tun are changed, and entries that are not
                    // objects are skipped.
                    if (ib.optString("type") != "tun") continue
                    ib.put("stack", "gvisor")
                    ib.put("strict_route", false)
                    stripIpv6(ib, "address")
                    stripIpv6(ib, "route_address")
                    // The inet6_* keys are removed outright instead of being filtered.
                    ib.remove("inet6_address")
                    ib.remove("inet6_route_address")
                }
            }

            val route = root.optJSONObject("route")

            // 4. 兜底出口：final 为空时指向 selector
            if (route != null) {
                // optString returns an empty string for a missing key, so both an absent and an
                // empty final get the selector tag. Without a selector outbound, final is left as
                // it was.
                if (route.optString("final").isEmpty()) {
                    selectorTag(root)?.let { route.put("final", it) }
                }

                // 5. 屏蔽 UDP 443（QUIC）
                val rules = route.optJSONArray("rules") ?: JSONArray()
                val blockQuic = JSONObject()
                    .put("network", "udp")
                    .put("port", 443)
                    .put("action", "reject")
                // Inserting at index 0 puts the reject rule ahead of every existing rule, so
                // [sniff, A] becomes [reject, sniff, A]. route.rules is created when it is
                // missing.
                route.put("rules", insertAt(rules, 0, blockQuic))
            }

            // 6. 强制 proxy 域名
            forceProxyForDomains(root)

            // 7. 强制 direct 域名
            forceDirectForDomains(root, directTag)

            // Hysteria2 出站：服务器域名解析优先 IPv6
            preferIpv6DialForHysteria2(root)

            // Any exception raised above, such as from invalid JSON, goes to the catch, which
            // returns the original string.
            root.toString()
        } catch (_: Throwable) {
            // 解析失败原样返回
            configJson
        }
    }

    // 全局模式：final 指向 selector；删掉「走 direct 且按域名/规则集匹配」的规则，
    // DNS 相关、私有 IP、ip_cidr 规则保留。
    private fun applyGlobalMode(root: JSONObject, directTag: String?) {
        // Nothing happens without a route object. An existing final value is overwritten whenever
        // a selector is found.
        val route = root.optJSONObject("route") ?: return
        selectorTag(root)?.let { route.put("final", it) }

        val rules = route.optJSONArray("rules") ?: return
        val kept = JSONArray()
        for (i in 0 until rules.length()) {
            val r = rules.optJSONObject(i) ?: continue
            val isDirectRule = directTag != null && r.optString("outbound") == directTag
            val isDomainRule = r.has("rule_set") || r.has("geosite") || r.has("geoip") ||
                r.has("domain_suffix") || r.has("domain") || r.has("domain_keyword")
            val isInfraRule = r.optString("protocol") == "dns" || r.optString("outbound") == "dns" ||
                r.optString("action") == "hijack-dns" || r.optBoolean("ip_is_private") ||
                r.has("ip_cidr")
            // A rule is dropped only when it targets the direct tag, matches by domain, geo data
            // or rule set, and is not an infrastructure rule. For example, {rule_set, outbound:
            // direct} is dropped, while {rule_set, ip_cidr, outbound: direct} is kept. When
            // directTag is null, every object rule is kept. Entries that are not objects are left
            // out of the new array.
            if (!isDirectRule || !isDomainRule || isInfraRule) kept.put(r)
        }
        route.put("rules", kept)
    }

    // 取 type 为 direct 的出站 tag，找不到或为空返回 null。
    private fun directOutboundTag(root: JSONObject): String? {
        val outbounds = root.optJSONArray("outbounds") ?: return null
        for (i in 0 until outbounds.length()) {
            val o = outbounds.optJSONObject(i) ?: continue
            // Only the first direct outbound is considered; if its tag is empty the result is
            // null, and later direct outbounds are not checked.
            if (o.optString("type") == "direct") return o.optString("tag").ifEmpty { null }
        }
        return null
    }

    // 取 detour 为指定出站的第一个 DNS server tag
    private fun dnsTagByDetour(root: JSONObject, detour: String): String? {
        val servers = root.optJSONObject("dns")?.optJSONArray("servers") ?: return null
        for (i in 0 until servers.length()) {
            val s = servers.optJSONObject(i) ?: continue
            // Any server type qualifies here, including fakeip, which directDnsTag would skip.
            if (s.optString("detour") != detour) continue
            val tag = s.optString("tag")
            if (tag.isNotEmpty()) return tag
        }
        return null
    }

    // 找到 detour 为 direct 出站、能解析真实域名的 DNS server tag。
    private fun directDnsTag(root: JSONObject): String? {
        val directTag = directOutboundTag(root) ?: return null
        val dns = root.optJSONObject("dns") ?: return null
        val servers = dns.optJSONArray("servers") ?: return null
        for (i in 0 until servers.length()) {
            val s = servers.optJSONObject(i) ?: continue
            // For example, {type: fakeip, detour: direct} is skipped, and the first other server
            // routed through the direct tag that has a non-empty tag is returned.
            if (s.optString("detour") != directTag) continue
            val type = s.optString("type")
            val addr = s.optString("address")
            // 跳过 fakeip / rcode，它们不解析真实域名
            if (type == "fakeip" || type == "rcode" ||
                addr.startsWith("fakeip") || addr.startsWith("rcode")) continue
            val tag = s.optString("tag")
            if (tag.isNotEmpty()) return tag
        }
        return null
    }

    /**
     * Applies the same fakeip and rcode filter as directDnsTag but ignores detour, returning the
     * first usable tagged server in list order.
     */
    private fun firstResolvableDnsTag(root: JSONObject): String? {
        val servers = root.optJSONObject("dns")?.optJSONArray("servers") ?: return null
        for (i in 0 until servers.length()) {
            val s = servers.optJSONObject(i) ?: continue
            val tag = s.optString("tag")
            if (tag.isEmpty()) continue
            val type = s.optString("type")
            val addr = s.optString("address")
            if (type == "fakeip" || type == "rcode" ||
                addr.startsWith("fakeip") || addr.startsWith("rcode")) continue
            return tag
        }
        return null
    }

    private fun isLiteralIp(value: String): Boolean {
        if (value.count { it == ':' } >= 2) return true
        val parts = value.split('.')
        if (parts.size != 4) return false
        return parts.all { part -> part.toIntOrNull()?.let { it in 0..255 } == true }
    }

    private fun preferIpv6DialForHysteria2(root: JSONObject) {
        // Computed once per call: a server on the direct path is preferred, and otherwise the
        // first resolvable server is used.
        val fallbackDnsTag = directDnsTag(root) ?: firstResolvableDnsTag(root)
        val outbounds = root.optJSONArray("outbounds") ?: return
        for (i in 0 until outbounds.length()) {
            val outbound = outbounds.optJSONObject(i) ?: continue
            if (outbound.optString("type") != "hysteria2") continue

            // 去掉出站的接口 / 地址绑定
            outbound.remove("bind_interface")
            outbound.remove("inet6_bind_address")
            outbound.remove("inet4_bind_address")

            val server = outbound.optString("server")
            // An empty or literal-IP server needs no resolver, and without a fallback tag no
            // resolver is set.
            if (server.isEmpty() || isLiteralIp(server)) continue
            if (fallbackDnsTag.isNullOrEmpty()) continue

            // An existing object is edited in place. A non-empty string becomes {server: value},
            // and any other value starts from an empty object.
            val resolver = when (val raw = outbound.opt("domain_resolver")) {
                is JSONObject -> raw
                is String -> if (raw.isNotEmpty()) JSONObject().put("server", raw) else JSONObject()
                else -> JSONObject()
            }
            if (resolver.optString("server").isEmpty()) {
                resolver.put("server", fallbackDnsTag)
            }
            // An existing server entry is kept, but strategy is always overwritten. For example,
            // 'dns-local' with fallback 'dns-direct' becomes {server: dns-local, strategy:
            // prefer_ipv6}.
            outbound.put("domain_resolver", resolver.put("strategy", "prefer_ipv6"))
        }
    }

    // 在 dns.rules 头部插入：这些域名用指定的 DNS server 解析
    private fun prependDns(root: JSONObject, server: String, domains: List<String>) {
        // No DNS rule is added without a dns object. dns.rules is created when missing, and the
        // new rule goes to index 0.
        val dns = root.optJSONObject("dns") ?: return
        val rules = dns.optJSONArray("rules") ?: JSONArray()
        val rule = JSONObject()
            .put("domain_suffix", JSONArray(domains))
            .put("server", server)
        dns.put("rules", insertAt(rules, 0, rule))
    }

    // 在 route.rules 的 sniff(action:"sniff") 规则之后插入
    // {domain_suffix:[...], outbound: outbound}。
    private fun insertRoute(root: JSONObject, outbound: String, domains: List<String>) {
        val route = root.optJSONObject("route") ?: return
        val rules = route.optJSONArray("rules") ?: JSONArray()
        val rule = JSONObject()
            .put("domain_suffix", JSONArray(domains))
            .put("outbound", outbound)
        // For example, rules [reject, sniff, A] give pos 2, so the new rule follows the sniff rule
        // directly.
        val pos = indexAfterSniff(rules)
        route.put("rules", insertAt(rules, pos, rule))
    }

    // 强制 proxy 的域名：内置 + extraProxyDomains，
    // 并去掉与强制 direct 域名重叠的项
    private fun forceProxyDomains(): List<String> {
        val directSet = forceDirectDomains().map { it.trim().lowercase() }
            .filter { it.isNotEmpty() }.toHashSet()
        val candidates = (builtInProxyDomains + extraProxyDomains).map { it.trim().lowercase() }
        // For example, the built-in list plus [' A.com ', 'b.com'], with 'b.com' forced direct,
        // gives the built-in entries followed by 'a.com'.
        return candidates.filter { it.isNotEmpty() && !directSet.contains(it) }.toSet().toList()
    }

    // 强制 proxy 域名：DNS 走 selector 对应的 server，路由走 selector
    private fun forceProxyForDomains(root: JSONObject) {
        val domains = forceProxyDomains()
        if (domains.isEmpty()) return
        // Nothing is added without a selector outbound. Without a DNS server whose detour is the
        // selector, only the route rule is inserted.
        val sel = selectorTag(root) ?: return
        dnsTagByDetour(root, sel)?.let { prependDns(root, it, domains) }
        insertRoute(root, sel, domains)
    }

    // 强制 direct 域名：DNS 走 direct 对应的 server，路由走 direct
    private fun forceDirectForDomains(root: JSONObject, directTag: String?) {
        val domains = forceDirectDomains()
        if (domains.isEmpty()) return
        // A fresh lookup runs when the passed tag is null, and with no direct outbound nothing is
        // inserted.
        val tag = directTag ?: directOutboundTag(root) ?: return
        dnsTagByDetour(root, tag)?.let { prependDns(root, it, domains) }
        insertRoute(root, tag, domains)
    }

    // 取 type 为 selector 的出站 tag，找不到或为空返回 null。
    private fun selectorTag(root: JSONObject): String? {
        val outbounds = root.optJSONArray("outbounds") ?: return null
        for (i in 0 until outbounds.length()) {
            val o = outbounds.optJSONObject(i) ?: continue
            if (o.optString("type") == "selector") return o.optString("tag").ifEmpty { null }
        }
        return null
    }

    // route.rules 中首个 action=="sniff" 规则之后的位置；没有则 0（插到最头）
    private fun indexAfterSniff(rules: JSONArray): Int {
        for (i in 0 until rules.length()) {
            val r = rules.optJSONObject(i) ?: continue
            // Only the first sniff rule counts, so [sniff, X, sniff] gives 1.
            if (r.optString("action") == "sniff") return i + 1
        }
        return 0
    }

    // 返回一个新数组：原数组在 index 处插入 item（index 越界则夹到两端）
    private fun insertAt(array: JSONArray, index: Int, item: JSONObject): JSONArray {
        val out = JSONArray()
        // Inserting Z into [A, B] at 1 gives [A, Z, B]; at 2 or any larger index it gives [A, B,
        // Z]; a negative index gives [Z, A, B]; an empty array gives [Z].
        val pos = index.coerceIn(0, array.length())
        for (i in 0 until array.length()) {
            if (i == pos) out.put(item)
            out.put(array.get(i))
        }
        // The loop never reaches i equal to the length, so appending at the end is handled here.
        if (pos == array.length()) out.put(item)
        return out
    }

    /**
     * Entries are read with optString, and each one containing a colon is dropped. The key is then
     * replaced with the new array; a missing key is left alone.
     */
    private fun stripIpv6(ib: JSONObject, key: String) {
        val v = ib.optJSONArray(key) ?: return
        val kept = JSONArray()
        for (i in 0 until v.length()) {
            val s = v.optString(i)
            if (!s.contains(':')) kept.put(s)
        }
        ib.put(key, kept)
    }

    /**
     * URLs that contain the host but lack a full owner/repo/branch/ prefix do not match, so they
     * are returned unchanged.
     */
    private fun mirror(url: String): String {
        // jsDelivr：形如 https://cdn.jsdelivr.net/gh/{owner}/{repo}@{branch}/
        return url.replace(RAW_GITHUB) { m ->
            "https://cdn.jsdelivr.net/gh/${m.groupValues[1]}/${m.groupValues[2]}@${m.groupValues[3]}/"
        }
    }
}

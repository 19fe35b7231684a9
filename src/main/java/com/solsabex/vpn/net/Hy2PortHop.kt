package com.solsabex.vpn.net

import android.util.Base64
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random
import org.json.JSONObject

/**
 * Hysteria2 端口跳跃（port hopping）：从 Clash/Meta 配置或分享链接里提取 hysteria2 节点的端口范围，
 * 在 sing-box JSON 的对应 outbound 上从范围内随机选一个端口写入 server_port（并去掉 server_ports / hop_interval），
 * 之后可用 tryRotate() 换到另一个端口。取不到范围或出错时保持原配置不变。
 */
object Hy2PortHop {

    /** outbound tag → 候选端口范围(如 "20000:30000" 或单端口) + 当前端口 */
    data class PortPool(val ranges: List<String>, val current: Int)

    /** clash 配置里 hysteria2 节点的 name、server 和 ports。 */
    data class HopHint(val name: String, val server: String, val ports: List<String>)

    data class RotateResult(val json: String, val newPort: Int)

    /**
     * Keyed by outbound tag and shared by enrich, tryRotate and canRotate; enrich wipes it first,
     * so only its latest result is ever rotated.
     */
    private val pools = ConcurrentHashMap<String, PortPool>()

    /**
     * Matches one flow-style mapping without nested braces, e.g. "{name: a, type: hysteria2,
     * server: h, ports: 20000-30000}".
     */
    private val clashHy2 = Regex("\\{[^{}]*type:\\s*hysteria2[^{}]*\\}")
    private val clashName = Regex("\\bname:\\s*['\"]?([^,'\"}]+)['\"]?")
    private val clashServer = Regex("\\bserver:\\s*['\"]?([^,'\"}\\s]+)['\"]?")
    /**
     * Captures a comma list of single ports or dash ranges, e.g. "443,20000-30000".
     */
    private val clashPorts = Regex("\\bports:\\s*['\"]?([0-9]+(?:-[0-9]+)?(?:,[0-9]+(?:-[0-9]+)?)*)['\"]?")
    private val shareHy2 = Regex("hysteria2://[^\\s]+")

    /**
     * metaOrClashYaml= Clash/Meta 配置原文；shareLinks= 分享链接全文（可 null）。
     * 从 clash ports / 分享链接 mport 里取出端口范围再套到 sing-box outbound；取不到或出错时原样返回。
     */
    fun enrich(singBoxJson: String, metaOrClashYaml: String?, shareLinks: String?): String {
        /**
         * Cleared before parsing, so even a failed call leaves no tags from an earlier config
         * rotatable.
         */
        pools.clear()
        return try {
            val hops = mutableListOf<HopHint>()
            if (!metaOrClashYaml.isNullOrBlank()) collectFromClash(metaOrClashYaml, hops)
            if (!shareLinks.isNullOrBlank()) collectFromShareLinks(shareLinks, hops)
            // distinct collapses identical hints, since collectFromClash can find the same flow
            // mapping twice: once via the brace regex and once via the line scan.
            if (hops.isEmpty()) singBoxJson else apply(singBoxJson, hops.distinct())
        } catch (_: Throwable) {
            singBoxJson
        }
    }

    /** 为已登记的 hysteria2 outbound 换一个（尽量不同于当前的）端口，返回改写后的 JSON。 */
    fun tryRotate(singBoxJson: String, outboundTag: String): RotateResult? {
        return try {
            val pool = pools[outboundTag] ?: return null
            var nextPort = pickPort(pool.ranges, avoid = pool.current)
            // A second pick without avoid covers pools that can only yield the current port. With
            // ranges ["443"] and current 443, both picks give 443, and that same port is returned.
            if (nextPort <= 0 || nextPort == pool.current) nextPort = pickPort(pool.ranges, avoid = null)
            if (nextPort <= 0) return null

            val root = JSONObject(singBoxJson)
            val outbounds = root.optJSONArray("outbounds") ?: return null
            for (i in 0 until outbounds.length()) {
                val ob = outbounds.optJSONObject(i) ?: continue
                if (ob.optString("tag") != outboundTag) continue
                // A tag match on a non-hysteria2 outbound ends the search with null rather than
                // looking further.
                if (ob.optString("type") != "hysteria2") return null
                ob.put("server_port", nextPort)
                ob.remove("server_ports")
                ob.remove("hop_interval")
                // The pool's current port is updated only after the JSON is rewritten, so the next
                // rotation avoids this port.
                pools[outboundTag] = PortPool(pool.ranges, nextPort)
                return RotateResult(root.toString(), nextPort)
            }
            null
        } catch (_: Throwable) {
            null
        }
    }

    private fun pickPort(ranges: List<String>, avoid: Int?): Int {
        if (ranges.isEmpty()) return 0
        // Up to 24 random draws. If all fail, the first spec is used even if it equals avoid or
        // yields 0, which callers treat as failure.
        repeat(24) {
            val spec = ranges[Random.nextInt(ranges.size)]
            val port = portFromSpec(spec)
            if (port > 0 && (avoid == null || port != avoid)) return port
        }
        return portFromSpec(ranges[0])
    }

    private fun portFromSpec(spec: String): Int {
        val colon = spec.indexOf(':')
        // Requires colon > 0, so ":443" falls through to toIntOrNull and gives 0. Reversed bounds
        // work: "30000:20000" draws from 20000..30000.
        if (colon > 0) {
            val a = spec.substring(0, colon).toIntOrNull() ?: return 0
            val b = spec.substring(colon + 1).toIntOrNull() ?: return 0
            val lo = min(a, b)
            val hi = max(a, b)
            // hi + 1 because nextInt excludes its upper bound.
            return Random.nextInt(lo, hi + 1)
        }
        return spec.toIntOrNull() ?: 0
    }

    /**
     * 对每个 hysteria2 出站：先按 tag 与节点名完全相同匹配；否则按 server 匹配，
     * 同一 server 有多个时再按名称互相包含（忽略大小写）挑选。
     * 匹配成功则 server_port = 随机端口，去掉 server_ports / hop_interval，并登记 PortPool。
     */
    private fun apply(
        singBoxJson: String,
        hops: List<HopHint>,
    ): String {
        val root = JSONObject(singBoxJson)
        val outbounds = root.optJSONArray("outbounds") ?: return singBoxJson
        var touched = false
        for (i in 0 until outbounds.length()) {
            val ob = outbounds.optJSONObject(i) ?: continue
            if (ob.optString("type") != "hysteria2") continue
            val tag = ob.optString("tag")
            val server = ob.optString("server")
            if (server.isEmpty() || tag.isEmpty()) continue

            // An exact tag/name match wins. Otherwise, a lone hint for the same server is used.
            // With several, the first whose name and tag contain one another (ignoring case) is
            // used, e.g. tag "HK-01" picks the hint named "hk-01 fast". An empty hint name counts
            // as contained in any tag.
            val mapped =
                hops.firstOrNull { it.name.isNotEmpty() && it.name == tag }
                    ?: hops.filter { it.server == server }.let { sameServer ->
                        when {
                            sameServer.size == 1 -> sameServer[0]
                            sameServer.size > 1 ->
                                sameServer.firstOrNull {
                                    it.name.contains(tag, ignoreCase = true) ||
                                        tag.contains(it.name, ignoreCase = true)
                                }
                            else -> null
                        }
                    }
            if (mapped == null) continue

            val nextPort = pickPort(mapped.ports, avoid = null)
            if (nextPort <= 0) continue
            ob.put("server_port", nextPort)
            ob.remove("server_ports")
            ob.remove("hop_interval")
            pools[tag] = PortPool(ranges = mapped.ports, current = nextPort)
            touched = true
        }
        // The untouched input string is returned when nothing matched, so unmatched configs are
        // not reserialized.
        return if (touched) root.toString() else singBoxJson
    }

    /**
     * True only for tags registered by the latest enrich or a later successful tryRotate.
     */
    fun canRotate(outboundTag: String?): Boolean =
        !outboundTag.isNullOrBlank() && pools.containsKey(outboundTag)

    /** 解析 clash 文本里 type: hysteria2 且含 ports 的片段，得到每个节点名/服务器 + 端口范围列表。 */
    private fun collectFromClash(plain: String, hops: MutableList<HopHint>) {
        // Only text inside one {...} block or on one line is examined, so type and ports must
        // appear together in one of them.
        for (line in clashHy2.findAll(plain)) {
            considerClash(hops, line.value)
        }
        // Matches words anywhere on the line; considerClash then still needs a parsable ports and
        // server value.
        plain.lineSequence().forEach { line ->
            if (line.contains("hysteria2", ignoreCase = true) && line.contains("ports", ignoreCase = true)) {
                considerClash(hops, line)
            }
        }
    }

    private fun considerClash(
        hops: MutableList<HopHint>,
        blob: String,
    ) {
        if (!blob.contains("hysteria2", ignoreCase = true)) return
        val portsMatch = clashPorts.find(blob) ?: return
        val ports = portsMatch.groupValues.getOrNull(1) ?: return
        val ranges = normalizePorts(ports)
        if (ranges.isEmpty()) return
        val name = clashName.find(blob)?.groupValues?.getOrNull(1)?.trim().orEmpty()
        val server = clashServer.find(blob)?.groupValues?.getOrNull(1)?.trim().orEmpty()
        // Hints without a server are dropped, but an empty name is kept so server matching can
        // still use them.
        if (server.isEmpty()) return
        hops.add(HopHint(name = name, server = server, ports = ranges))
    }

    /** 分享链接：解析 hysteria2://…@host:port?…&mport=...（或 ports=）的端口跳跃范围，取 #fragment 作节点名。 */
    private fun collectFromShareLinks(plain: String, hops: MutableList<HopHint>) {
        for (m in shareHy2.findAll(plain)) {
            // The link regex stops only at whitespace, so trailing quotes or line breaks from
            // quoted text are stripped here.
            var link = m.value.trimEnd('\r', '\n', '\"', '\'')
            var frag = ""
            val hash = link.indexOf('#')
            if (hash >= 0) {
                frag = decode(link.substring(hash + 1).trim())
                link = link.substring(0, hash)
            }
            if (!link.startsWith("hysteria2://", ignoreCase = true)) continue
            val rest = link.substring("hysteria2://".length)
            // The last '@' separates credentials from host:port.
            val at = rest.lastIndexOf('@')
            if (at < 0) continue
            val q = rest.indexOf('?')
            // When there is no '?' after the '@', host:port runs to the end of the link.
            val hostPort = if (q > at) rest.substring(at + 1, q) else rest.substring(at + 1)
            val query = if (q >= 0) rest.substring(q + 1) else ""
            val host = hostFromHostPort(hostPort)
            // mport is preferred; ports is used only when mport is absent.
            val mport = queryValue(query, "mport") ?: queryValue(query, "ports")
            if (mport.isNullOrBlank() || host.isEmpty()) continue
            val ranges = normalizePorts(mport)
            if (ranges.isEmpty()) continue
            hops.add(HopHint(name = frag, server = host, ports = ranges))
        }
    }

    private fun hostFromHostPort(hostPort: String): String {
        // "[::1]:443" gives "::1"; an unclosed bracket returns the text as is.
        if (hostPort.startsWith('[')) {
            val rb = hostPort.indexOf(']')
            return if (rb > 0) hostPort.substring(1, rb) else hostPort
        }
        // "example.org:443" gives "example.org"; a value without a colon is returned unchanged.
        val c = hostPort.lastIndexOf(':')
        return if (c > 0) hostPort.substring(0, c) else hostPort
    }

    private fun queryValue(
        query: String,
        key: String,
    ): String? {
        val parts = query.split('&')
        for (p in parts) {
            val eq = p.indexOf('=')
            // Pairs with no '=' or an empty key are skipped; the first matching key wins.
            if (eq <= 0) continue
            val k = p.substring(0, eq)
            if (decode(k) != key) continue
            return decode(p.substring(eq + 1))
        }
        return null
    }

    /**
     * 规范化端口串：逗号分隔；"20000-30000" → "20000:30000"（给范围随机用）。
     */
    private fun normalizePorts(raw: String): List<String> {
        // "443, 20000-30000, 5000:6000" becomes ["443", "20000:30000", "5000:6000"]; pieces that
        // are not numbers, such as "a-b", are dropped.
        return raw.split(',')
            .map { it.trim().trim('"', '\'') }
            .mapNotNull { r ->
                if (r.isEmpty()) return@mapNotNull null
                val dash = r.indexOf('-')
                val spec =
                    if (dash > 0 && !r.contains(':')) {
                        val a = r.substring(0, dash)
                        val b = r.substring(dash + 1)
                        if (a.toIntOrNull() != null && b.toIntOrNull() != null) "$a:$b" else null
                    } else {
                        val p = if (r.contains(':')) r.split(':') else null
                        if (p != null && p.size == 2 && p[0].toIntOrNull() != null && p[1].toIntOrNull() != null) {
                            "${p[0]}:${p[1]}"
                        } else {
                            if (r.toIntOrNull() != null) r else null
                        }
                    }
                spec
            }
    }

    /** 订阅是否 base64：不含 :// 时尝试解码，解码后含 :// 就用解码版，否则返回去掉首尾空白的原文。 */
    fun decodeMaybeBase64(text: String?): String? {
        if (text.isNullOrBlank()) return text
        val trimmed = text.trim()
        // Any "://" already means plain links, so a Base64 decode is attempted only otherwise.
        if (trimmed.contains("hysteria2://", ignoreCase = true) || trimmed.contains("://")) return trimmed
        return try {
            val raw = Base64.decode(trimmed, Base64.DEFAULT)
            val decoded = String(raw, Charsets.UTF_8)
            if (decoded.contains("://")) decoded else trimmed
        } catch (_: Throwable) {
            trimmed
        }
    }

    /**
     * Malformed percent escapes throw, so the raw string is returned instead.
     */
    private fun decode(s: String): String =
        try {
            URLDecoder.decode(s, "UTF-8")
        } catch (_: Throwable) {
            s
        }
}

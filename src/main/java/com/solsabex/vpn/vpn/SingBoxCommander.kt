/*
 * Bridges sing-box's command clients to the UI through state flows that any collector can observe.
 * start() opens three clients, each with its own Handler, and each push replaces a whole flow
 * value with a freshly built snapshot. urlTest() and selectNode() reuse the group client, so they
 * silently do nothing until start() has succeeded or after stop(). stop() disconnects everything
 * and resets every flow to its empty default.
 */
package com.solsabex.vpn.vpn

import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow
import libbox.CommandClient
import libbox.CommandClientHandler
import libbox.CommandClientOptions
import libbox.Connection
import libbox.Connections
import libbox.OutboundGroup
import libbox.OutboundGroupIterator
import libbox.StatusMessage
import libbox.StringIterator

/**
 * 通过 sing-box 的 libbox 命令客户端把实时数据推给界面。
 *
 *   - 哪些组 / 哪些节点：由 sing-box 上报，APP 不硬编码
 *   - 流量速度：状态客户端每秒推 uplink/downlink 字节数
 *   - 组延迟：分组客户端推整张表，每节点带 urlTestDelay
 *   - 实时连接：连接客户端推整张连接表
 *
 * 三个客户端独立连接；stop() 断开全部客户端并重置状态。
 */
object SingBoxCommander {

    private const val TAG = "SingBoxCommander"

    /**
     * Non-null only between a successful start() and the next stop(); start() uses this field
     * alone as its "already running" check.
     */
    private var statusClient: CommandClient? = null
    private var groupClient: CommandClient? = null
    private var connectionClient: CommandClient? = null

    /**
     * Each push builds a new TrafficStats, so collectors see one consistent snapshot instead of
     * partially updated fields.
     */
    val traffic = MutableStateFlow(TrafficStats())
    val groups = MutableStateFlow<List<NodeGroup>>(emptyList())
    /** 实时连接列表（连接客户端推来）。 */
    val connections = MutableStateFlow<List<LiveConnection>>(emptyList())
    /** 命令管道是否连通。 */
    val connected = MutableStateFlow(false)

    /**
     * All three clients share this flag through separate Handler instances, so the most recent
     * connected or disconnected event from any one of them decides its value.
     */
    class Handler : CommandClientHandler {
        override fun connected() { connected.value = true }
        override fun disconnected(message: String?) { connected.value = false }
        override fun clearLogs() {}
        override fun writeLogs(messages: StringIterator?) {}
        override fun initializeClashMode(modeList: StringIterator?, currentMode: String?) {}
        override fun updateClashMode(newMode: String?) {}
        override fun writeStatus(message: StatusMessage?) {
            if (message == null) return
            traffic.value = TrafficStats(
                uplink = message.uplink,
                downlink = message.downlink,
                uplinkTotal = message.uplinkTotal,
                downlinkTotal = message.downlinkTotal,
                memory = message.memory,
                goroutines = message.goroutines,
                connectionsIn = message.connectionsIn,
                connectionsOut = message.connectionsOut,
            )
        }

        // The list is rebuilt from the iterator on every push, so a group missing from a push
        // disappears from the UI.
        override fun writeGroups(message: OutboundGroupIterator?) {
            if (message == null) return
            val list = mutableListOf<NodeGroup>()
            while (message.hasNext()) {
                val g = message.next()
                list += g.toModel()
            }
            groups.value = list
        }

        override fun writeConnections(message: Connections?) {
            if (message == null) return
            val list = mutableListOf<LiveConnection>()
            val it = message.iterator()
            while (it.hasNext()) {
                val c = it.next()
                list += c!!.toLive()
            }
            // 总流量大的放上面
            connections.value = list.sortedByDescending { it.download + it.upload }
        }
    }

    /** 解析 sing-box 的 Connection。显示地址用库自带 displayDestination。 */
    private fun Connection.toLive(): LiveConnection {
        // Null fields become empty strings so the ifBlank fallbacks below can chain.
        val outTag = outbound ?: ""
        val outType = outboundType ?: ""
        val displayed = runCatching { displayDestination() }
            .getOrNull().orEmpty()
        // The target falls back from displayDestination to domain and then to destination, and an
        // exception from displayDestination counts as blank.
        val dest = displayed.ifBlank { (domain ?: "").ifBlank { destination ?: "" } }
        // With no ID, the key is built from the target, outbound tag and network, e.g.
        // "example.com:443|proxy|tcp", so two identical flows would share a key.
        val id = getID() ?: ""
        return LiveConnection(
            id = id.ifBlank { "$dest|$outTag|${network ?: ""}" },
            target = dest.ifBlank { "未知目标" },
            network = network ?: "",
            outbound = outTag.ifBlank { outType },
            rule = rule ?: "",
            upload = uplinkTotal,
            download = downlinkTotal,
            direct = outType.equals("direct", ignoreCase = true)
                || outTag.equals("direct", ignoreCase = true),
        )
    }

    /**
     * Item order follows the library iterator, and a delay is copied as reported even before any
     * test has run.
     */
    private fun OutboundGroup.toModel(): NodeGroup {
        val items = mutableListOf<NodeItem>()
        val iter = getItems()
        while (iter.hasNext()) {
            val item = iter.next()
            items += NodeItem(
                tag = item.tag,
                type = item.type,
                delayMs = item.getURLTestDelay(),
            )
        }
        return NodeGroup(
            tag = tag,
            type = type,
            selected = selected,
            selectable = selectable,
            items = items,
        )
    }

    private fun newClient(command: Int): CommandClient =
        CommandClient(Handler(), CommandClientOptions().apply {
            this.command = command
            // The interval is given in nanoseconds, so 1_000_000_000 means one push per second.
            statusInterval = 1_000_000_000L  // 1s（纳秒）
        })

    /** 启动三路状态推送。多次调用幂等。 */
    fun start() {
        // The guard checks only statusClient; a failed connect runs stop(), so a later call tries
        // all three clients again.
        if (statusClient != null) return
        // If any connect throws, stop() also tears down clients that did connect, so no
        // half-started state remains.
        runCatching {
            // 1：状态，5：分组，13：连接
            statusClient = newClient(1).also(CommandClient::connect)
            groupClient = newClient(5).also(CommandClient::connect)
            connectionClient = newClient(13).also(CommandClient::connect)
        }.onFailure { Log.w(TAG, "command clients connect failed", it); stop() }
    }

    /**
     * Each disconnect is wrapped separately, so a failure in one still lets the others disconnect
     * and the state reset.
     */
    fun stop() {
        runCatching { statusClient?.disconnect() }
        runCatching { groupClient?.disconnect() }
        runCatching { connectionClient?.disconnect() }
        // Clearing the fields lets a later start() connect again.
        statusClient = null; groupClient = null; connectionClient = null
        connected.value = false
        traffic.value = TrafficStats()
        groups.value = emptyList()
        connections.value = emptyList()
    }

    /** 触发对某 group 全部成员的 URL 测速。 */
    fun urlTest(groupTag: String) {
        // Results arrive later through writeGroups as new urlTestDelay values, not through this
        // call.
        runCatching { groupClient?.urlTest(groupTag) }
            .onFailure { Log.w(TAG, "urlTest failed", it) }
    }

    /** 用户手动选节点 —— 仅在 [NodeGroup.selectable]=true 时有意义。 */
    fun selectNode(groupTag: String, outboundTag: String) {
        runCatching { groupClient?.selectOutbound(groupTag, outboundTag) }
            .onFailure { Log.w(TAG, "selectOutbound failed", it) }
    }
}

package app.data

import androidx.datastore.preferences.core.MutablePreferences
import core.AppServices

// dataStore.edit 的修改块。最后一个参数是压缩后代码里续体（continuation）的位置，调用方传 null，不使用。

/** 登录成功：保存面板地址、auth_data 与邮箱。 */
class LoginBlock(private val baseUrl: String, private val authData: String, private val email: String, continuation: Any?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.PANEL_URL] = baseUrl
        p[PrefKeys.AUTH_DATA] = authData
        p[PrefKeys.EMAIL] = email
    }
}

/** 保存订阅地址。 */
class FetchSubscribeUrlBlock(private val url: String, continuation: Any?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.SUBSCRIBE_URL] = url
    }
}

/** 保存强制代理域名。 */
class FetchFirstListBlock(prefs: AppServices, private val list: List<*>, continuation: Any?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.PROXY_DOMAINS] = list.joinToString("\n")
    }
}

/** 保存强制直连域名。 */
class FetchSecondListBlock(prefs: AppServices, private val list: List<*>, continuation: Any?) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.DIRECT_DOMAINS] = list.joinToString("\n")
    }
}

/** 退出登录：清掉保存的登录（订阅地址、auth_data、邮箱）；面板地址和域名列表保留。 */
class StartupDelayBlock(id: Int, continuation: Any?) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p.remove(PrefKeys.SUBSCRIBE_URL)
        p.remove(PrefKeys.AUTH_DATA)
        p.remove(PrefKeys.EMAIL)
    }
}

/*
 * Each class is one transformation handed to dataStore.edit. It receives the MutablePreferences of
 * a single edit and writes or removes keys there, so all keys a block touches change together.
 * Each block holds its values from construction and reads nothing from the store.
 */
package app.data

import androidx.datastore.preferences.core.MutablePreferences

// dataStore.edit 的修改块。

/** 登录成功：保存面板地址、auth_data 与邮箱。 */
class LoginBlock(private val baseUrl: String, private val authData: String, private val email: String) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.PANEL_URL] = baseUrl
        p[PrefKeys.AUTH_DATA] = authData
        p[PrefKeys.EMAIL] = email
    }
}

/** 保存订阅地址。 */
class FetchSubscribeUrlBlock(private val url: String) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.SUBSCRIBE_URL] = url
    }
}

/** 保存强制代理域名。 */
class FetchFirstListBlock(private val list: List<*>) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        // joinToString uses each element's toString. An empty list stores an empty string, so the
        // key stays present rather than being removed.
        p[PrefKeys.PROXY_DOMAINS] = list.joinToString("\n")
    }
}

/** 保存强制直连域名。 */
class FetchSecondListBlock(private val list: List<*>) :
    suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p[PrefKeys.DIRECT_DOMAINS] = list.joinToString("\n")
    }
}

/** 退出登录：清掉保存的登录（订阅地址、auth_data、邮箱）；面板地址和域名列表保留。 */
class StartupDelayBlock : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        p.remove(PrefKeys.SUBSCRIBE_URL)
        p.remove(PrefKeys.AUTH_DATA)
        p.remove(PrefKeys.EMAIL)
    }
}

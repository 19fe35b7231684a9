/*
 * Declares the app's Preferences DataStore, kept under the name settings, and the typed keys that
 * the edit blocks write. The preferencesDataStore delegate makes this property one store per
 * process; a second delegate on the same name would be a second active store for one file, which
 * DataStore does not allow.
 */
package app.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore

/** 应用唯一的偏好存储（storage.dataStore 指向它）。 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

/** 偏好键；域名列表按行存成一个字符串，保留顺序。 */
internal object PrefKeys {
    val SUBSCRIBE_URL = stringPreferencesKey("subscribe_url")
    val EMAIL = stringPreferencesKey("email")
    val PANEL_URL = stringPreferencesKey("panel_url")
    val AUTH_DATA = stringPreferencesKey("auth_data")
    val PROXY_DOMAINS = stringPreferencesKey("proxy_domains")
    val DIRECT_DOMAINS = stringPreferencesKey("direct_domains")
    val AUTO_CONNECT = booleanPreferencesKey("auto_connect")
    val SELECTED_NODE = stringPreferencesKey("selected_node")
}

/*
 * Exposes the same preferences DataStore as app.data under storage. It also provides FlagEdit, a
 * block that DataStore.edit runs to set the auto-connect key.
 */
package storage

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import app.data.PrefKeys
import app.data.dataStore as appDataStore

/** 与 app.data.dataStore 是同一个存储。 */
val Context.dataStore: DataStore<Preferences> get() = appDataStore

/** 写入自动连接标志。 */
class FlagEdit(private val flag: Boolean) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(p: MutablePreferences) {
        // Overwrites any earlier value; VpnStatusEffect passes true.
        p[PrefKeys.AUTO_CONNECT] = flag
    }
}

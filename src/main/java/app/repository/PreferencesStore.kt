/*
 * Reads and writes app settings in one private SharedPreferences file, through fixed key names.
 */
package app.repository

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(val context: Context) {

    val userNameKey: String = "USER_NAME"
    val passwordKey: String = "PASSWORD"
    val firstTimeKey: String = "FIRSTTIME"
    val urlKey: String = "URL"

    /**
     * Fetched on every access; Android caches the instance per file name.
     */
    val sharedPrefs: SharedPreferences
        get() = context.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)

    val userName: String
        get() = sharedPrefs.getString(userNameKey, "")!!

    fun clearPreferences() {
        // Removes the four known keys in separate commits; other keys stay.
        sharedPrefs.edit().remove(userNameKey).commit()
        sharedPrefs.edit().remove(passwordKey).commit()
        sharedPrefs.edit().remove(firstTimeKey).commit()
        sharedPrefs.edit().remove(urlKey).commit()
    }

    fun saveUrl(url: String) {
        sharedPrefs.edit().putString(urlKey, url).commit()
    }
}

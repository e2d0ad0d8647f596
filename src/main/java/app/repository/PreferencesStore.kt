package app.repository

import android.content.Context
import android.content.SharedPreferences

class PreferencesStore(val context: Context) {

    val userNameKey: String = "USER_NAME"
    val passwordKey: String = "PASSWORD"
    val firstTimeKey: String = "FIRSTTIME"
    val urlKey: String = "URL"

    val sharedPrefs: SharedPreferences
        get() = context.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)

    val userName: String
        get() = sharedPrefs.getString(userNameKey, "")!!

    fun clearPreferences() {
        sharedPrefs.edit().putString(userNameKey, "USER_NAME").commit()
        sharedPrefs.edit().putString(passwordKey, "PASSWORD").commit()
        sharedPrefs.edit().putString(firstTimeKey, "FIRSTTIME").commit()
        sharedPrefs.edit().putString(urlKey, "URL").commit()
    }

    fun saveUrl(url: String) {
        sharedPrefs.edit().putString(urlKey, url).commit()
    }
}

/*
 * Bundles the API service, dispatcher, safe-call helper and preference store that call classes
 * read directly.
 */
package app.repository

import app.network.SafeApiCaller
import kotlinx.coroutines.CoroutineDispatcher

class MainRepository(
    val apiService: ApiService,
    val dispatcher: CoroutineDispatcher,
    val safeApiCaller: SafeApiCaller,
    val preferences: PreferencesStore
) {
    // Stores the user name and password in the shared preferences
    fun saveCredentials(userName: String, password: String) {
        // Two separate edits, each committed synchronously before the next starts.
        preferences.sharedPrefs.edit().putString(preferences.userNameKey, userName).commit()
        preferences.sharedPrefs.edit().putString(preferences.passwordKey, password).commit()
    }
}

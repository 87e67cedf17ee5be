/*
 * Opens one AES-encrypted SharedPreferences file, keyed by a Keystore-backed master key, the first
 * time the object is touched. It exposes both the file and a single shared editor.
 */
package ru.zaldafen.puntopago.telcell.crypto

import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import ru.zaldafen.puntopago.telcell.App

object EncryptedPrefs {

    private val masterKey: MasterKey = MasterKey.Builder(App.get())
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    var sharedPreferences: SharedPreferences = EncryptedSharedPreferences.create(
        App.get().applicationContext,
        "secret_shared_prefs",
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    /**
     * Changes made through this shared editor are only stored after apply() or commit().
     */
    val editor = sharedPreferences.edit()
}

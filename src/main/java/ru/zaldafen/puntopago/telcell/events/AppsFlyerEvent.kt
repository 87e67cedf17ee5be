/*
 * Sends one named event with optional values to the AppsFlyer SDK and logs success or the
 * exception message at info level; an Exception thrown by the SDK call is caught and logged rather
 * than passed to the caller.
 */
package ru.zaldafen.puntopago.telcell.events

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import java.util.HashMap

open class AppsFlyerEvent(val context: Context) {
    private val TAG = AppsFlyerEvent::class.qualifiedName

    fun onEvent(eventName: String, eventValues: HashMap<String, Any>?) {
        try {
            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValues)
            Log.i(TAG, "Success: $eventName")
        } catch (exc: Exception) {
            Log.i(TAG, "Error: $eventName: ${exc.localizedMessage}")
        }
    }
}

/*
 * Routes analytics events by type: trackEvent matches the AnalyticsType and, for the AppFlyerEvent
 * case, builds a new AppsFlyerEvent around the stored context and passes it the event name and
 * values.
 */
package ru.zaldafen.puntopago.telcell.events

import android.content.Context
import java.util.HashMap
import ru.zaldafen.puntopago.telcell.utils.SingletonHolder

class AnalyticsManager private constructor(val context: Context) {

    fun trackEvent(analyticsType: AnalyticsType, eventName: String, eventValues: HashMap<String, Any>?) {
        when (analyticsType) {
            is AnalyticsType.AppFlyerEvent -> {
                AppsFlyerEvent(context).onEvent(eventName, eventValues)
            }
        }
    }

    // Single shared instance, created from the first Context passed in
    companion object : SingletonHolder<AnalyticsManager, Context>(::AnalyticsManager)
}

/*
 * Decides whether the current location should trigger a shop proximity push and, if so, returns
 * the matching shop. GPS settings must be enabled, and the push history must pass both the
 * interval check and the per-period limit. Only then are shops tested against their radius. The
 * settings are cached in the object after the first non-null read, while shops and push history
 * are read from DbHelper on every call. Any failed check returns null.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.location.Location
import android.util.Log
import org.joda.time.DateTime
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.models.ShopLocation
import ru.zaldafen.puntopago.telcell.models.configuration.ConfigurationGpsSettingsRaw

object GpsConfigUtils {

    /**
     * Reloaded only while null, so later database changes are not seen once a value is cached.
     */
    private var configurationGps: ConfigurationGpsSettingsRaw? = null

    fun checkCurrentLocation(currentLocation: Location): ShopLocation? {
        val gpsConfiguration = getGpsConfiguration() ?: return null
        // A null enabled flag counts as disabled.
        if (gpsConfiguration.enabled != true) {
            return null
        }
        if (!checkDateValidation()) return null

        return getNearPoint(currentLocation)
    }

    private fun getNearPoint(currentLocation: Location): ShopLocation? {
        val loc = getShopLocationList()
        if (loc.isEmpty()) return null
        // Takes the first shop in list order whose radius contains the location, not necessarily
        // the closest one.
        return loc.find { isLocationInsideActiveArea(it, currentLocation) }
    }

    private fun getShopLocationList(): List<ShopLocation> {
        return try {
            // Read failures are printed and treated as having no shops.
            DbHelper.getInstance().shopListForGps.orEmpty().filterNotNull()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList<ShopLocation>()
        }
    }


    private fun isLocationInsideActiveArea(shopLocation: ShopLocation, currentLocation: Location): Boolean {
        val location = Location("") // провайдер не используется, но требуется в конструкторе
        // An unparseable latitude or longitude means no match.
        shopLocation.lat.toDoubleOrNull()?.let { latitude ->
            location.latitude = latitude
            shopLocation.longtitude.toDoubleOrNull()?.let { longitude ->
                location.longitude = longitude
                // A missing radius defaults to 100 meters. For example, a distance of 99.5 lies
                // inside it, while a radius of zero or less never matches.
                val radius: Int = shopLocation.proximityPush?.proximityRadius ?: 100
                if (radius <= 0) return false
                val distance: Float = currentLocation.distanceTo(location)
                return distance <= radius
            }
        }
        return false
    }

    private fun getGpsConfiguration(): ConfigurationGpsSettingsRaw? {
        if (configurationGps == null) {
            configurationGps = DbHelper.getInstance().configurationGps
        }
        return configurationGps
    }

    private fun checkDateValidation(): Boolean {
        val gpsPushes = DbHelper.getInstance().completedPushList
        // With no previous pushes, a push is allowed.
        if (gpsPushes.isEmpty()) return true
        // Blocks while the latest push date plus interval hours (default 100) is still in the
        // future. For example, a last push at 10:00 with interval 3 blocks until 13:00.
        val compareHours = gpsPushes.maxByOrNull { it.date }!!
            .let { DateTime(it.date).plusHours(getGpsConfiguration()?.interval ?: 100) }
        if (compareHours.isAfterNow) {
            Log.d("gpsConfig", "last push validation")
            return false
        }
        // An unknown or null period gives 1,839,600 hours, so nearly every past push counts.
        val hours = when (getGpsConfiguration()?.period) {
            "hourly" -> 1
            "daily" -> 24
            "weekly" -> 24 * 7
            "monthly" -> 24 * 30
            else -> 24 * 7 * 30 * 365
        }

        // Counts pushes made within the last window hours. For example, with "daily" and pushLimit
        // 2, two pushes in the past 24 hours block a third.
        val pushLimited = gpsPushes.filter { DateTime(it.date).plusHours(hours).isAfterNow }.size
        if (pushLimited >= (getGpsConfiguration()?.pushLimit ?: 1)) {
            Log.d("gpsConfig", "last push size validation")
            return false
        }
        Log.d("gpsConfig", "validated")
        return true
    }
}

/*
 * Sealed set of analytics targets with AppFlyerEvent as its only subtype, so a when over it stays
 * exhaustive.
 */
package ru.zaldafen.puntopago.telcell.events

sealed class AnalyticsType {
    class AppFlyerEvent : AnalyticsType()
}

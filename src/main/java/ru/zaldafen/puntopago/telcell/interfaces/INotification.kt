/*
 * A notification with a required action type and an optional action value; getActionProperty
 * returns null unless overridden.
 */
package ru.zaldafen.puntopago.telcell.interfaces

interface INotification {
    val actionType: String
    fun getActionProperty() : String? {
        return null
    }
    val actionValue: String?
}

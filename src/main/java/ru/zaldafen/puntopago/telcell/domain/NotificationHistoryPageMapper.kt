/*
 * Reduces a NotificationResponse to its data list of Notification items, so a page of history
 * flows through RxJava as a plain list.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.Notification
import ru.zaldafen.puntopago.telcell.models.NotificationResponse

import rx.functions.Func1

object NotificationHistoryPageMapper : Func1<NotificationResponse, List<Notification>> {
    override fun call(response: NotificationResponse): List<Notification> {
        return response.data
    }
}

/*
 * Turns a NotificationSettingResponse into its notificationSettingList; the RxJava Func1 passes
 * the list on as it is, with no filtering or sorting of entries.
 */
package ru.zaldafen.puntopago.telcell.domain

import ru.zaldafen.puntopago.telcell.models.NotificationSetting
import ru.zaldafen.puntopago.telcell.models.NotificationSettingResponse

import rx.functions.Func1

object NotificationSettingsMapper : Func1<NotificationSettingResponse, List<NotificationSetting>> {
    override fun call(response: NotificationSettingResponse): List<NotificationSetting> {
        return response.notificationSettingList
    }
}

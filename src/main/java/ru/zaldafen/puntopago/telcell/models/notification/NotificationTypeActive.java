/*
 * Carries a notification type identifier and its on/off state on top of the fields BaseData
 * supplies, without the title and _id that NotificationType holds.
 */
package ru.zaldafen.puntopago.telcell.models.notification;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class NotificationTypeActive extends BaseData {

    private String notificationTypeId;
    /**
     * Boxed, so an unset state reads back as null rather than false.
     */
    private Boolean isTurnedOn;

    public String getNotificationTypeId() {
        return notificationTypeId;
    }

    public void setNotificationTypeId(String notificationTypeId) {
        this.notificationTypeId = notificationTypeId;
    }

    public Boolean getTurnedOn() {
        return isTurnedOn;
    }

    public void setTurnedOn(Boolean turnedOn) {
        isTurnedOn = turnedOn;
    }
}

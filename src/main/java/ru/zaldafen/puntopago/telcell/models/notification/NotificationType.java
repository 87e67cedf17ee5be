/*
 * Plain holder for one notification type: a string identifier, an on/off flag, a numeric _id and a
 * LocalTitle. The three-argument constructor fills all fields but _id, which is set only through
 * set_id. The no-argument constructor leaves every field null, and the accessors pass values
 * through unchanged.
 */
package ru.zaldafen.puntopago.telcell.models.notification;

import ru.zaldafen.puntopago.telcell.models.LocalTitle;

public class NotificationType {

    private String notificationTypeId;
    /**
     * Boxed Boolean, so it is null until set; getTurnedOn and setTurnedOn read and write this
     * field.
     */
    private Boolean isTurnedOn;

    /**
     * Not set by either constructor, so it stays null until set_id is called.
     */
    private Long _id;
    private LocalTitle localTitle;

    public NotificationType() {};

    public NotificationType(String notificationTypeId, Boolean isTurnedOn, LocalTitle localTitle) {
        this.notificationTypeId = notificationTypeId;
        this.isTurnedOn = isTurnedOn;
        this.localTitle = localTitle;
    }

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

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public LocalTitle getLocalTitle() {
        return localTitle;
    }

    public void setLocalTitle(LocalTitle localTitle) {
        this.localTitle = localTitle;
    }
}

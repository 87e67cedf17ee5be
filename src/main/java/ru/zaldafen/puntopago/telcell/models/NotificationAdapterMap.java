/*
 * A plain holder with a getter and setter per field and no logic of its own. Every field starts
 * null except active, which starts true, so an instance built from a push or link reads null for
 * any text, icon or bill that was not set.
 */
package ru.zaldafen.puntopago.telcell.models;

import ru.zaldafen.puntopago.telcell.interfaces.INotification;

/**
 * A notification as the list shows it and the click handler routes it; also built from a push
 * or a deep link with only the action fields set.
 */
public class NotificationAdapterMap implements INotification {

    private String id;
    private String pushTypeId;
    private String actionType;
    private String actionValue;
    /**
     * This field is public and has no setter, so it can be written only by direct assignment;
     * getActionProperty reads it back.
     */
    public String actionProperty;
    private String actionTypeText;
    /**
     * The icon is boxed: it stays null until set, and unboxing it to int while null throws.
     */
    private Integer icon;
    private String subMessageTitle;
    private String subMessage;
    private String message;
    /**
     * The date is kept as text; no parsing or format check happens here.
     */
    private String date;
    /**
     * Boxed like active, so null means the viewed state was never set.
     */
    private Boolean viwed;
    /**
     * A new instance counts as active until setActive changes it.
     */
    private Boolean active = true;
    private ClientBill clientBill;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPushTypeId() {
        return pushTypeId;
    }

    public void setPushTypeId(String pushTypeId) {
        this.pushTypeId = pushTypeId;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionValue() {
        return actionValue;
    }

    public void setActionValue(String actionValue) {
        this.actionValue = actionValue;
    }

    public String getActionProperty() {
        return actionProperty;
    }

    public String getActionTypeText() {
        return actionTypeText;
    }

    public void setActionTypeText(String actionTypeText) {
        this.actionTypeText = actionTypeText;
    }

    public Integer getIcon() {
        return icon;
    }

    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public String getSubMessageTitle() {
        return subMessageTitle;
    }

    public void setSubMessageTitle(String subMessageTitle) {
        this.subMessageTitle = subMessageTitle;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public void setSubMessage(String subMessage) {
        this.subMessage = subMessage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public Boolean getViwed() {
        return viwed;
    }

    public void setViwed(Boolean viwed) {
        this.viwed = viwed;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public ClientBill getClientBill() {
        return clientBill;
    }

    public void setClientBill(ClientBill clientBill) {
        this.clientBill = clientBill;
    }

}

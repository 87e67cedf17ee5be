/*
 * Event carrying an arbitrary payload object, together with integer codes that name kinds of
 * update.
 */
package ru.zaldafen.puntopago.telcell.events;

public class UpdateEvent {
    /**
     * These are plain constants that this class never reads, so any link between a code and the
     * payload is left to callers.
     */
    public static final int UPDATE_BALANCE = 1;
    public static final int UPDATE_PRODUCTS = 2;
    public static final int UPDATE_CARD = 3;
    public static final int UPDATE_FAVORITE = 4;
    public static final int UPDATE_BILLS = 5;
    public static final int UPDATE_NOTIFICATION_COUNT = 7;
    public static final int UPDATE_BONUS_CARDS = 8;
    public static final int UPDATE_MAP = 9;
    public static final int UPDATE_GIFT_CARDS = 10;
    public static final int UPDATE_FAVORITE_GOODS = 11;
    public static final int UPDATE_BON_BALANCE = 12;
    public static final int UPDATE_LANG = 13;


    /**
     * Stays null when the no-argument constructor is used, and toString then prints object=null.
     */
    private Object object;

    public UpdateEvent(Object object) {
        this.object = object;
    }

    public UpdateEvent() {
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return "UpdateEvent{" +
                "object=" + object +
                '}';
    }
}

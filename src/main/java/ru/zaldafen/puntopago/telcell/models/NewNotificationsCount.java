/*
 * Unwraps a response whose counters sit under a "data" object; getNotificationsCount returns null
 * if that object is absent, and each counter defaults to 0 when its key is missing.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewNotificationsCount implements Serializable {

    @SerializedName("data")
    private NotificationsCount notificationsCount;

    public NotificationsCount getNotificationsCount() {
        return notificationsCount;
    }

    public class NotificationsCount {

        @SerializedName("viewed")
        private int viewed;
        @SerializedName("all")
        private int all;
        @SerializedName("new")
        private int newCoupons;

        public int getViewed() {
            return viewed;
        }

        /**
         * Read from the JSON key "new".
         */
        public int getNewCoupons() {
            return newCoupons;
        }

        public int getAll() {
            return all;
        }

    }

}

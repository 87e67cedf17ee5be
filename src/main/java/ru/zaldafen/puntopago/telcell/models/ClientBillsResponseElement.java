/*
 * Response for a single bill, whose fields sit inside a "data" object that Gson maps into the
 * nested Data class. Data has only getters, so its values come from deserialization and are read
 * back unchanged. Each time arrives in two forms, a raw string and a "Str" string, and this class
 * keeps both as text without parsing them.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClientBillsResponseElement implements Serializable {

    /**
     * Null when the response has no "data"; callers reach every bill field through getData.
     */
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("shop")
        private String shop;

        @SerializedName("payer")
        private String payer;

        /**
         * Primitive, so a missing "blocked" key reads as false.
         */
        @SerializedName("blocked")
        private boolean blocked;

        @SerializedName("status")
        private int status;

        /**
         * Text form that goes with the numeric status, read from "statusValue".
         */
        @SerializedName("statusValue")
        private String statusvalue;

        @SerializedName("direction")
        private int direction;

        @SerializedName("desc")
        private String desc;

        @SerializedName("sum")
        private double sum;

        @SerializedName("paymentId")
        private int paymentid;

        /**
         * Read as an int here, while ClientBill reads the same "invoiceId" key as a String; a
         * non-numeric value makes Gson fail to parse this class.
         */
        @SerializedName("invoiceId")
        private int invoiceid;

        /**
         * The raw and display forms of the creation time are both kept as plain strings.
         */
        @SerializedName("timeCreated")
        private String timecreated;

        @SerializedName("timeCreatedStr")
        private String timecreatedstr;

        /**
         * Currency comes as a numeric code here and as a name in currname.
         */
        @SerializedName("currCode")
        private int currcode;

        @SerializedName("currName")
        private String currname;

        @SerializedName("timeProcessed")
        private String timeprocessed;

        @SerializedName("timeProcessedStr")
        private String timeprocessedstr;

        /**
         * Untyped, and checked only for null by isPaymentEmpty.
         */
        @SerializedName("payment")
        private Object payment;

        @SerializedName("who")
        private String who;

        @SerializedName("timeExp")
        private String timeexp;

        @SerializedName("timeExpStr")
        private String timeexpstr;

        /**
         * Boxed, so null marks a missing "tip" key.
         */
        @SerializedName("tip")
        private Boolean isTipAvailable;

        /**
         * Works as in ClientBill: only a null payment counts as empty.
         */
        public boolean isPaymentEmpty() { return payment == null; }

        public int getCurrcode() {
            return currcode;
        }

        public String getShop() {
            return shop;
        }

        public String getTimecreatedstr() {
            return timecreatedstr;
        }

        public String getStatusvalue() {
            return statusvalue;
        }

        public String getTimeprocessed() {
            return timeprocessed;
        }

        public double getSum() {
            return sum;
        }

        public String getPayer() {
            return payer;
        }

        public String getTimeprocessedstr() {
            return timeprocessedstr;
        }

        public boolean getBlocked() {
            return blocked;
        }

        public int getPaymentid() {
            return paymentid;
        }

        public int getInvoiceid() {
            return invoiceid;
        }

        public String getTimecreated() {
            return timecreated;
        }

        public String getTimeexpstr() {
            return timeexpstr;
        }

        public String getCurrname() {
            return currname;
        }

        public String getTimeexp() {
            return timeexp;
        }

        public int getStatus() {
            return status;
        }

        public String getDesc() {
            return desc;
        }

        public int getDirection() {
            return direction;
        }

        public String getWho() {
            return who;
        }

        public Boolean getTipAvailable() {
            return isTipAvailable;
        }
    }
}

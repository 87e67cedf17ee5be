package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BalanceResponse implements Serializable {

    @SerializedName("region")
    private int region;
    @SerializedName("name")
    private String name;
    @SerializedName("data")
    private List<BalanceDataTc> data;

    /**
     * Returns the list as parsed, which is null when "data" is missing.
     */
    public List<BalanceDataTc> getData() {
        return data;
    }

    public String getName() {
        return name;
    }

    public int getRegion() {
        return region;
    }

    /**
     * Static nested, so Gson can build it without an enclosing response.
     */
    public static class BalanceDataTc implements Serializable {

        @SerializedName("accountId")
        private int accountid;
        @SerializedName("currCode")
        private int currcode;
        @SerializedName("balance")
        private double balance;
        @SerializedName("history")
        private List<History> history;
        @SerializedName("type")
        private int type;
        @SerializedName("currName")
        private String currname;
        @SerializedName("account")
        private String account;
        @SerializedName("info")
        private String info;

        public int getAccountid() {
            return accountid;
        }

        public int getCurrcode() {
            return currcode;
        }

        public double getBalance() {
            return balance;
        }

        public List<History> getHistory() {
            return history;
        }

        public int getType() {
            return type;
        }

        public String getCurrname() {
            return currname;
        }

        public String getAccount() {
            return account;
        }

        public String getInfo() {
            return info;
        }

    }

    public static class History implements Serializable {

    }
}

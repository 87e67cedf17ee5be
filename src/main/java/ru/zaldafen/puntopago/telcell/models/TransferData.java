/*
 * Holds one transfer record: its id, account and master account ids, tariff id, creation time,
 * phone number and row version. Gson fills it from the capitalised JSON keys, or callers build it
 * through either constructor and the setters. toString writes a JSON-like string by hand. equals
 * and hashCode compare all seven fields, so a record can serve as a set or map key while it stays
 * unchanged.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransferData implements Serializable {

    /**
     * Two constant key strings; Gson skips static fields, so neither is part of the JSON.
     */
    public static final String EXTRA = "transfer_data_extra";
    public static final String LIST_EXTRA = "transfer_data_list_extra";

    @SerializedName("Id")
    private long id;

    @SerializedName("AccountId")
    private long accountId;

    @SerializedName("MasterAccountId")
    private long masterAccountId;

    @SerializedName("TariffId")
    private int tariffId;

    @SerializedName("CreatedOn")
    private String createdOn;

    @SerializedName("PhoneNumber")
    private String phoneNumber;

    /**
     * The row version counts toward equality like every other field, so two copies of one record
     * with different row versions are not equal.
     */
    @SerializedName("RowVersion")
    private long rowVersion;

    public TransferData(long id, long accountId, long masterAccountId, int tariffId, String createdOn, String phoneNumber, long rowVersion) {
        this.id = id;
        this.accountId = accountId;
        this.masterAccountId = masterAccountId;
        this.tariffId = tariffId;
        this.createdOn = createdOn;
        this.phoneNumber = phoneNumber;
        this.rowVersion = rowVersion;
    }

    /**
     * Leaves numbers at 0 and strings at null, for callers that fill the record through setters.
     */
    public TransferData() { }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public long getMasterAccountId() {
        return masterAccountId;
    }

    public void setMasterAccountId(long masterAccountId) {
        this.masterAccountId = masterAccountId;
    }

    public int getTariffId() {
        return tariffId;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getRowVersion() {
        return rowVersion;
    }

    public void setRowVersion(long rowVersion) {
        this.rowVersion = rowVersion;
    }

    @Override
    public String toString() {
        // Numbers are written bare except RowVersion, which is quoted, and a null CreatedOn or
        // PhoneNumber prints as the quoted text "null". Id 5, account 7, master 9, tariff 2,
        // createdOn "c", phone "123" and row version 4 give {"Id": 5,"AccountId":
        // 7,"MasterAccountId": 9,"TariffId": 2,"CreatedOn": "c","PhoneNumber": "123","RowVersion":
        // "4"}.
        return String.format("{" +
                "\"Id\": %s," +
                "\"AccountId\": %s," +
                "\"MasterAccountId\": %s," +
                "\"TariffId\": %s," +
                "\"CreatedOn\": \"%s\"," +
                "\"PhoneNumber\": \"%s\"," +
                "\"RowVersion\": \"%s\"" +
                "}", id, accountId, masterAccountId, tariffId, createdOn, phoneNumber, rowVersion);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof also accepts subclasses and returns false for null.
        if (!(o instanceof TransferData)) return false;

        TransferData that = (TransferData) o;

        if (id != that.id) return false;
        if (accountId != that.accountId) return false;
        if (masterAccountId != that.masterAccountId) return false;
        if (tariffId != that.tariffId) return false;
        if (rowVersion != that.rowVersion) return false;
        // Null-safe string comparison: two nulls match, but a null and a non-null do not.
        if (createdOn != null ? !createdOn.equals(that.createdOn) : that.createdOn != null) return false;
        return phoneNumber != null ? phoneNumber.equals(that.phoneNumber) : that.phoneNumber == null;

    }

    @Override
    public int hashCode() {
        // Each long is folded into an int by xoring its high and low 32 bits; id 4294967297 (high
        // word 1, low word 1) gives 0.
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (accountId ^ (accountId >>> 32));
        result = 31 * result + (int) (masterAccountId ^ (masterAccountId >>> 32));
        // Fields are combined with the multiplier 31 in declaration order, and a null string adds
        // 0, which matches the null handling in equals.
        result = 31 * result + tariffId;
        result = 31 * result + (createdOn != null ? createdOn.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (int) (rowVersion ^ (rowVersion >>> 32));
        return result;
    }
}

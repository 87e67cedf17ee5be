package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import nl.qbusict.cupboard.annotation.Ignore;

import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount;
import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class AccountData extends BaseData {
    @SerializedName("AccountId")
    private Long accountId;
    @SerializedName("MasterAccountId")
    private String masterAccountId;
    @SerializedName("PhoneNumber")
    private String phoneNumber;
    @SerializedName("DeviceId")
    private String deviceId;
    @SerializedName("AccessKeyId")
    private String accessKeyId;
    @SerializedName("AccessSecret")
    private String accessSecret;
    @SerializedName("Confirmed")
    private String confirmed;
    @SerializedName("TariffId")
    private Long tariffId;
    @SerializedName("PosName")
    private String posName;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("DeviceActivated")
    private String deviceActivated;
    @SerializedName("NewAccount")
    private boolean newAccount;
    @SerializedName("AccountNumber")
    private int accountNumber;
    @SerializedName("ValidationPhone")
    private String validationPhone;

    /**
     * EMoneyAccountInfo is parsed into a nested EmoneyAccount object, which setEmoneyAccount can
     * replace later.
     */
    @SerializedName("EMoneyAccountInfo")
    private EmoneyAccount emoneyAccount;

    /**
     * name and region have no SerializedName, so Gson reads and writes them under their field
     * names "name" and "region".
     */
    private String name;
    private String region;

    /**
     * Gson fills this from the "data" key, but Cupboard's Ignore keeps it out of the database
     * mapping, so an entity read back through Cupboard has it as null.
     */
    @SerializedName("data")
    @Ignore
    private Data data;

    public AccountData() {
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing AccountData. count is
     * boxed and stays null when its key is absent.
     */
    public class Data {

        @SerializedName("result")
        private String result;
        @SerializedName("count")
        private Integer count;
        @SerializedName("error")
        private String error;

        public String getResult() {
            return result;
        }

        public Integer getCount() {
            return count;
        }

        public String getError() {
            return error;
        }
    }

    /**
     * Fills every field except newAccount, accountNumber, validationPhone and data, which keep
     * their defaults of false, 0, null and null.
     */
    public AccountData(Long accountId, String masterAccountId, String phoneNumber, String deviceId, String accessKeyId, String accessSecret, String confirmed, Long tariffId, String posName, String firstName, String lastName, String deviceActivated, String name, String region, EmoneyAccount emoneyAccount) {
        this.accountId = accountId;
        this.masterAccountId = masterAccountId;
        this.phoneNumber = phoneNumber;
        this.deviceId = deviceId;
        this.accessKeyId = accessKeyId;
        this.accessSecret = accessSecret;
        this.confirmed = confirmed;
        this.tariffId = tariffId;
        this.posName = posName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.deviceActivated = deviceActivated;
        this.name = name;
        this.region = region;
        this.emoneyAccount = emoneyAccount;
    }

    public String getValidationPhone() {
        return validationPhone;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getMasterAccountId() {
        return masterAccountId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    /**
     * A missing TariffId yields 0 instead of null, so callers can unbox without a check: a null
     * tariffId gives 0L, and a tariffId of 7 gives 7.
     */
    public Long getTariffId() {
        return tariffId == null ? 0 : tariffId;
    }

    public void setTariffId(Long tariffId) {
        this.tariffId = tariffId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegion() {
        return region;
    }

    public Data getData() {
        return data;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public EmoneyAccount getEmoneyAccount() {
        return emoneyAccount;
    }

    public void setEmoneyAccount(EmoneyAccount emoneyAccount) {
        this.emoneyAccount = emoneyAccount;
    }

    /**
     * Primitive, so a response without NewAccount reads as false.
     */
    public boolean isNewAccount() {
        return newAccount;
    }

    /**
     * Primitive, so a response without AccountNumber reads as 0.
     */
    public int getAccountNumber() {
        return accountNumber;
    }
}

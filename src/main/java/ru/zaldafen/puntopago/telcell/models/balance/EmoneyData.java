/*
 * One payment source, such as a wallet account or a card, with its balance kept as text plus
 * currency, type and display info. getDoubleBalance parses the text and falls back to zero, while
 * getBalance formats it through NumberUtils. Equality and hashing use only accountId, so in sets
 * and lists two entries with the same id match even if their balances differ. isDefault compares
 * this entry with the current selection held by the DefaultPaymentMethod singleton. isHided is
 * unannotated and not transient, so Gson also reads and writes it under the key "isHided".
 */
package ru.zaldafen.puntopago.telcell.models.balance;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod;
import ru.zaldafen.puntopago.telcell.utils.NumberUtils;

public class EmoneyData extends BaseData {
    public static final String LIST_EXTRA = "emoney_data_extra";

    /**
     * Codes stored in type; of these, only CARD is checked in this class, in getEDType.
     */
    public static final int ACCOUNT = 0;
    public static final int CARD = 1;
    public static final int SAS = 2;

    @SerializedName("balance")
    private String balance;
    @SerializedName("accountId")
    private long accountId;
    @SerializedName("currName")
    private String currName;
    @SerializedName("currCode")
    private int currCode;
    @SerializedName("account")
    private String account;
    @SerializedName("type")
    private int type;
    @SerializedName("info")
    private String info;
    /**
     * The initializer applies because Gson can call the public no-argument constructor, so a
     * missing "available" key leaves true.
     */
    @SerializedName("available")
    private boolean available = true;
    /**
     * The JSON key "info2" fills this field, which has a getter but no setter.
     */
    @SerializedName("info2")
    private String cardHolderNameSurname;

    private boolean isHided;

    public EmoneyData() {
    }

    public EmoneyData(String currName) {
        this.currName = currName;
    }

    public EmoneyData(String balance, long accountId, String currName, int currCode, String account, int type, String info) {
        this.balance = balance;
        this.accountId = accountId;
        this.currName = currName;
        this.currCode = currCode;
        this.account = account;
        this.type = type;
        this.info = info;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public Double getDoubleBalance() {
        // For example, "12.5" gives 12.5, while "1,000", "abc" or a null balance prints a stack
        // trace and returns 0.0, so an unparsable balance reads as zero.
        Double doubleBalance = 0D;
        try {
            doubleBalance = Double.valueOf(balance);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        return doubleBalance;
    }

    public String getBalance() {
        // Returns the text as reformatted by NumberUtils, not the raw field; setBalance stores the
        // raw text unchanged.
        return NumberUtils.stringToNumberFormatString(balance);
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public String getCurrName() {
        return currName;
    }

    public void setCurrName(String currName) {
        this.currName = currName;
    }

    public int getCurrCode() {
        return currCode;
    }

    public void setCurrCode(int currCode) {
        this.currCode = currCode;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public String getCardHolderNameSurname() {
        return cardHolderNameSurname;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public boolean isHided() {
        return isHided;
    }

    public void setHided(boolean hided) {
        isHided = hided;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof EmoneyData)) return false;
        EmoneyData that = (EmoneyData) o;
        // Only accountId is compared, so list lookups such as contains or indexOf find an entry by
        // id alone.
        return accountId == that.accountId;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does, for example 5 gives 5,
        // and stays consistent with equals because both use only accountId.
        return (int) (accountId ^ (accountId >>> 32));
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public String getEDDescription(String description) {
        // Uses the raw balance, not the formatted one, and puts no space before the parenthesis: a
        // CARD with description "Main" and balance "100" gives "pagoid Main(100)".
        return getEDType() + " " + description + "(" + balance + ")";
    }

    public String getEDType() {
        // Any type other than CARD, including ACCOUNT and SAS, yields "Telcell Wallet".
        return type == CARD ? "pagoid" : "Telcell Wallet";
    }

    public boolean isDefault() {
        DefaultPaymentMethod instance = DefaultPaymentMethod.Companion.getInstance();
        // The null check runs first so the second getEmoneyData call cannot throw, and the match
        // is by accountId only, the same rule equals uses.
        return (instance.getEmoneyData() != null) && (accountId == instance.getEmoneyData().accountId);
    }
}

/*
 * Balance snapshot holding an account id, an amount and the linked e-money accounts. It is read by
 * Gson from "AccountId", "Amount" and "EMoneyAccounts", or built directly with the three-argument
 * constructor. toJson writes it back through the caller's Gson using the same annotated names, so
 * serializing and then parsing keeps those three values. EXTRA is a constant key string.
 */
package ru.zaldafen.puntopago.telcell.models.balance;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class BalanceData extends BaseData {
    public static final String EXTRA = "balance_data_extra";

    @SerializedName("AccountId")
    private long accountId;
    /**
     * A boxed Double, so a missing "Amount" leaves null; getBalance can therefore return null, and
     * unboxing it to a double would throw.
     */
    @SerializedName("Amount")
    private Double balance;
    @SerializedName("EMoneyAccounts")
    private EmoneyAccount emoneyAccount;

    public BalanceData() {
    }

    public BalanceData(long accountId, Double balance, EmoneyAccount emoneyAccount) {
        this.accountId = accountId;
        this.balance = balance;
        this.emoneyAccount = emoneyAccount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    @Override
    public String toString() {
        return "BalanceData{" +
                "accountId=" + accountId +
                ", balance=" + balance +
                ", emoneyAccount=" + emoneyAccount +
                '}';
    }

    /**
     * Output depends on the supplied Gson's settings, and nested fields follow their own
     * annotations, with EmoneyAccount's unannotated name written under "name".
     */
    public String toJson(Gson gson) {
        return gson.toJson(this);
    }

    public EmoneyAccount getEmoneyAccount() {
        return emoneyAccount;
    }

    public void setEmoneyAccount(EmoneyAccount emoneyAccount) {
        this.emoneyAccount = emoneyAccount;
    }
}

/*
 * Holds the required fields of one Veolia selector item, filled by Gson: customer name, meter and
 * address, billing month, the amount paid and two previous-month debts, plus the item's key.
 * VeoliaSelectorItemsItem reads the key and the meter to present the item as a button, while the
 * other fields are reached only through getters. There are no setters, so values come only from
 * deserialization or reflection.
 */
package ru.zaldafen.puntopago.telcell.models.arm_veolia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequiredItemsList implements Serializable {
    @SerializedName("CustomerNameTitle")
    private String customerNameTitle;
    /**
     * A missing numeric key leaves 0.0, so an absent amount cannot be told apart from a real zero.
     */
    @SerializedName("PaidInMonthTitle")
    private double paidInMonthTitle;
    @SerializedName("BillingDateMonthTitle")
    private String billingDateMonthTitle;
    /**
     * The field names are shorter than their JSON keys and Gson matches by the annotation, so the
     * field can be renamed but the annotation string must stay exact.
     */
    @SerializedName("DebtByVeoliaDjurOnPreviousMonthTitle")
    private double debtByVeoliaMonth;
    @SerializedName("DebtByYerevanDjurOnPreviousMonthTitle")
    private double debtByYerevanMonth;
    /**
     * This becomes the key that VeoliaSelectorItemsItem.getKey returns, and it stays null when
     * "KEY" is absent from the JSON.
     */
    @SerializedName("KEY")
    private String kEY;
    @SerializedName("CustomerMeterTitle")
    private String customerMeterTitle;
    @SerializedName("CustomerAddressTitle")
    private String customerAddressTitle;

    public String getCustomerNameTitle() {
        return customerNameTitle;
    }

    public double getPaidInMonthTitle() {
        return paidInMonthTitle;
    }

    public String getBillingDateMonthTitle() {
        return billingDateMonthTitle;
    }

    public double getDebtByVeoliaMonth() {
        return debtByVeoliaMonth;
    }

    public double getDebtByYerevanMonth() {
        return debtByYerevanMonth;
    }

    public String getKEY() {
        return kEY;
    }

    public String getCustomerMeterTitle() {
        return customerMeterTitle;
    }

    public String getCustomerAddressTitle() {
        return customerAddressTitle;
    }

    @Override
    public String toString() {
        return
                "RequiredItemsList{" +
                        "customerNameTitle = '" + customerNameTitle + '\'' +
                        ",paidInMonthTitle = '" + paidInMonthTitle + '\'' +
                        ",billingDateMonthTitle = '" + billingDateMonthTitle + '\'' +
                        ",debtByVeoliaMonth = '" + debtByVeoliaMonth + '\'' +
                        ",debtByYerevanMonth = '" + debtByYerevanMonth + '\'' +
                        ",kEY = '" + kEY + '\'' +
                        ",customerMeterTitle = '" + customerMeterTitle + '\'' +
                        ",customerAddressTitle = '" + customerAddressTitle + '\'' +
                        "}";
    }
}

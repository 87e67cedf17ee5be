/*
 * Holds the optional extra fields of one Veolia selector item, filled by Gson from the JSON keys
 * in the annotations. Two fields are doubles and one is text. It is Serializable so that
 * serializing a parent item that holds it does not fail, and toString prints every field in
 * quotes.
 */
package ru.zaldafen.puntopago.telcell.models.arm_veolia;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExtraItemsList implements Serializable {
    /**
     * The JSON keys end in "Title" but are read into doubles, so a non-numeric value makes Gson
     * parsing fail, and a missing key leaves 0.0.
     */
    @SerializedName("BalanceOnPreviousMonthTitle")
    public double balanceOnPreviousMonthTitle;
    @SerializedName("ScheduleOfWaterSupplyTitle")
    private String scheduleOfWaterSupplyTitle;
    @SerializedName("PaidInPreviousMonthTitle")
    public double paidInPreviousMonthTitle;

    public double getBalanceOnPreviousMonthTitle() {
        return balanceOnPreviousMonthTitle;
    }

    public String getScheduleOfWaterSupplyTitle() {
        return scheduleOfWaterSupplyTitle;
    }

    public double getPaidInPreviousMonthTitle() {
        return paidInPreviousMonthTitle;
    }

    @Override
    public String toString() {
        return
                "ExtraItemsList{" +
                        "balanceOnPreviousMonthTitle = '" + balanceOnPreviousMonthTitle + '\'' +
                        ",scheduleOfWaterSupplyTitle = '" + scheduleOfWaterSupplyTitle + '\'' +
                        ",paidInPreviousMonthTitle = '" + paidInPreviousMonthTitle + '\'' +
                        "}";
    }
}

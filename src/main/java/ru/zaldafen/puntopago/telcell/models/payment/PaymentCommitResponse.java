/*
 * Gson mapping of the server's reply to a payment commit: account and product ids, amounts and
 * limits, the recommended amount, the payment id, receipt text and a ResultData carrying the
 * outcome code. Apart from the details list, which has a getter, every value is a public field.
 */
package ru.zaldafen.puntopago.telcell.models.payment;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class PaymentCommitResponse extends BaseData {

    /**
     * Filled from the JSON key "ArmDetails".
     */
    @SerializedName("ArmDetails")
    private ArrayList<DetailData> details;
    @SerializedName("AccountId")
    public Long accountId;
    @SerializedName("ProductId")
    public Long productId;
    /**
     * Amounts and limits are kept as strings, so they must be parsed before any arithmetic.
     */
    @SerializedName("Amount")
    public String amount;
    @SerializedName("AmountTax")
    public String amountTax;
    @SerializedName("AmountTotal")
    public String amountTotal;
    @SerializedName("MinAmount")
    public String minAmount;
    @SerializedName("MaxAmount")
    public String maxAmount;
    /**
     * Filled from "RecommendedAmount".
     */
    @SerializedName("RecommendedAmount")
    public String recomended;
    @SerializedName("PaymentId")
    public String paymentId;
    @SerializedName("Receipt")
    public String receipt;
    @SerializedName("Result")
    public ResultData result;

    public PaymentCommitResponse() { }

    public ArrayList<DetailData> getDetails() {
        return details;
    }
}

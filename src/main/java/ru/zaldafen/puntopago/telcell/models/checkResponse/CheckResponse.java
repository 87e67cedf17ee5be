/*
 * Gson-mapped result of a payment check, keyed by capitalized JSON names. Amounts, limits, dates
 * and the receipt arrive as strings and ids as ints. The outcome is a ResultData object, and extra
 * fields come as a list of Details entries. Every field is public and also exposed through a
 * getter, and toString prints all of them in one line.
 */
package ru.zaldafen.puntopago.telcell.models.checkResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zaldafen.puntopago.telcell.models.payment.ResultData;

public class CheckResponse {

    /**
     * Amounts and limits stay strings, so any arithmetic, or a comparison with the min and max
     * values, needs the caller to parse them first.
     */
    @SerializedName("AmountTotal")
    public String amounttotal;
    @SerializedName("Amount")
    public String amount;
    @SerializedName("AmountTax")
    public String amounttax;
    /**
     * Parsed with the payment package's ResultData type, not the Result class of this package.
     */
    @SerializedName("Result")
    public ResultData result;
    @SerializedName("Receipt")
    public String receipt;
    @SerializedName("RecommendedAmount")
    public String recommendedamount;
    @SerializedName("MinAmount")
    public String minamount;
    @SerializedName("MaxAmount")
    public String maxamount;
    @SerializedName("NotifyMessage")
    public String notifymessage;
    /**
     * Ids are primitive ints, so an absent key reads as 0 and cannot be told apart from a real id
     * of 0.
     */
    @SerializedName("AccountId")
    public int accountid;
    @SerializedName("ProductId")
    public int productid;
    @SerializedName("PaymentId")
    public int paymentid;
    @SerializedName("PaymentDate")
    public String paymentdate;
    /**
     * Null, not an empty list, when the reply has no Details key.
     */
    @SerializedName("Details")
    public List<Details> details;
    @SerializedName("ClientDate")
    public String clientdate;


    /**
     * Quotes the string fields but not the ints, the result object or the list; the output of
     * their own toString is embedded as is.
     */
    @Override
    public String toString() {
        return "CheckResponse{" +
                "amounttotal='" + amounttotal + '\'' +
                ", amount='" + amount + '\'' +
                ", amounttax='" + amounttax + '\'' +
                ", result=" + result +
                ", receipt='" + receipt + '\'' +
                ", recommendedamount='" + recommendedamount + '\'' +
                ", minamount='" + minamount + '\'' +
                ", maxamount='" + maxamount + '\'' +
                ", notifymessage='" + notifymessage + '\'' +
                ", accountid=" + accountid +
                ", productid=" + productid +
                ", paymentid=" + paymentid +
                ", paymentdate='" + paymentdate + '\'' +
                ", details=" + details +
                ", clientdate='" + clientdate + '\'' +
                '}';
    }

    public String getAmounttotal() {
        return amounttotal;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmounttax() {
        return amounttax;
    }

    public ResultData getResult() {
        return result;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getRecommendedamount() {
        return recommendedamount;
    }

    public String getMinamount() {
        return minamount;
    }

    public String getMaxamount() {
        return maxamount;
    }

    public String getNotifymessage() {
        return notifymessage;
    }

    public int getAccountid() {
        return accountid;
    }

    public int getProductid() {
        return productid;
    }

    public int getPaymentid() {
        return paymentid;
    }

    public String getPaymentdate() {
        return paymentdate;
    }

    public List<Details> getDetails() {
        return details;
    }

    public String getClientdate() {
        return clientdate;
    }
}

/*
 * Gson fills these private fields from the confirm reply's JSON keys, and callers read them
 * through getters with no checks or conversion. A key missing from the reply leaves its field
 * null, except result, which stays at the int default 0, so a reply without "result" reads as
 * success.
 */
package ru.zaldafen.puntopago.telcell.models.transfer.confirm;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Payload of a confirm. result 0 is success; an invoiceId with trans_code means the payment is
 * finished by card.
 */
public class EmoneyConfirmResponseData implements Serializable {

    @SerializedName("result")
    private int result;

    @SerializedName("paymentId")
    private String paymentId;

    @SerializedName("error")
    private String error;

    @SerializedName("invoiceId")
    private String invoiceId;

    @SerializedName("trans_code")
    private String transCode;

    /**
     * The JSON key trans_code_1 lands here, beside trans_code, so the tip's transaction code stays
     * apart from the payment's.
     */
    @SerializedName("trans_code_1")
    private String tipTransCode;

    @SerializedName("tip")
    private String tip;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getError() {
        return error;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public String getTransCode() {
        return transCode;
    }

    public String getTipTransCode() {
        return tipTransCode;
    }

    public String getTip() {
        return tip;
    }
}

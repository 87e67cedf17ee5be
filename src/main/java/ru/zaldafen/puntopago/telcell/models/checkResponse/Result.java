/*
 * Gson-mapped outcome with a code, description, fatal flag, invoice id and transaction code.
 */
package ru.zaldafen.puntopago.telcell.models.checkResponse;

import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("ResultCode")
    public int resultcode;
    @SerializedName("ResultDesc")
    public String resultdesc;
    @SerializedName("IsFatal")
    public boolean isfatal;

    @SerializedName("invoiceId")
    public String invoiceId;
    @SerializedName("trans_code")
    public String transCode;

    @SerializedName("result")
    private Integer result;


    /**
     * True only when result is present and equals 0; a missing result counts as failure, and
     * resultcode is not consulted.
     */
    public boolean isSuccess() {
        return this.result != null && this.result == 0 ;
    }

}

/*
 * Gson mapping of a server result: a numeric code, a description, a fatal flag and an optional
 * operator message. isSuccess is true only when the code equals GREEN (0); any other code, RED (1)
 * included, counts as failure. getResultDesc turns a missing description into "".
 */
package ru.zaldafen.puntopago.telcell.models.payment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResultData implements Serializable {

    @SerializedName("ResultCode")
    private int resultCode;
    @SerializedName("ResultDesc")
    private String resultDesc;

    @SerializedName("IsFatal")
    private boolean isFatal;

    @SerializedName("OperatorMessage")
    private OperatorMessage operatorMessage;

    public int getResultCode() {
        return resultCode;
    }

    public boolean isSuccess() {
        return resultCode == GREEN;
    }

    public String getResultDesc() {
        return resultDesc == null ? "": resultDesc;
    }

    public boolean isFatal() {
        return isFatal;
    }

    public OperatorMessage getOperatorMessage() {
        return operatorMessage;
    }

    public void setOperatorMessage(OperatorMessage operatorMessage) {
        this.operatorMessage = operatorMessage;
    }

    //==============================================================================================
    // Статические значения
    //==============================================================================================

    public static final transient int GREEN = 0;
    public static final transient int RED = 1;
}

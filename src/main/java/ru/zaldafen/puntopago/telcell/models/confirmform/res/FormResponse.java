/*
 * Gson-mapped form reply that reads the data object as CPDAccountData, alongside an error string.
 */
package ru.zaldafen.puntopago.telcell.models.confirmform.res;

import com.google.gson.annotations.SerializedName;

public class FormResponse {

    @SerializedName("data")
    private CPDAccountData cPDAccountData;
    @SerializedName("error")
    private String error;

    /**
     * Delegates to the data object, so it throws NullPointerException when data is absent; check
     * getCPDAccountData first.
     */
    public int getResult() {
        return cPDAccountData.getResult();
    }

    public CPDAccountData getCPDAccountData() {
        return cPDAccountData;
    }

    public String getError() {
        return error;
    }

    @Override
    public String toString() {
        return
                "FormResponse{" +
                        ",cPDAccountData = '" + cPDAccountData + '\'' +
                        ",error = '" + error + '\'' +
                        "}";
    }
}

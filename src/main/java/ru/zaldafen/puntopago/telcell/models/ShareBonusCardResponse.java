/*
 * Reads the reply to a bonus-card share: an error text, a result code and the resulting card id.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

public class ShareBonusCardResponse {

    @SerializedName("error")
    private String error;

    @SerializedName("result")
    private String result;

    @SerializedName("bonusCardId")
    private String bonusCardId;

    public boolean isSuccess() {
        // The constant is compared against the value, so a null result gives false; only exactly
        // "0" counts, not "00" or " 0".
        return "0".equals(result);
    }

    public String getBonusCardId() {
        return bonusCardId;
    }

    public String getError() {
        return error;
    }
}

/*
 * Gson-mapped reply to adding a bonus card. The outer object unwraps the JSON data object into the
 * nested Response, which carries error text, a result string and the id of the card.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddBonusCardResponse implements Serializable {

    @SerializedName("data")
    private Response response;

    public Response getResponse() {
        return response;
    }


    public static class Response implements Serializable {
        @SerializedName("error")
        private String error;


        @SerializedName("result")
        private String result;


        /**
         * Starts as an empty string, so the id stays empty rather than null when the reply omits
         * this key.
         */
        @SerializedName("bonusCardId")
        private String bonusCardId = "";


        public String getResult() {
            return result;
        }

        public String getError() {
            return error;
        }

        public String getBonusCardId() {
            return bonusCardId;
        }
    }
}

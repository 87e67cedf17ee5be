/*
 * Wraps the server response for a favorites request: a list of FavoritePayment entries under
 * "data", plus a numeric Result code and its ResultMessage, whose JSON keys are capitalized.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.res;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class FavoriteProduct extends BaseData {

    @SerializedName("data")
    private List<FavoritePayment> data;

    @SerializedName("ResultMessage")
    private String resultMessage;

    @SerializedName("Result")
    private int result;

    public List<FavoritePayment> getData() {
        return data;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public int getResult() {
        return result;
    }

    /**
     * Prints the whole list through each FavoritePayment's own toString.
     */
    @Override
    public String toString() {
        return "FavoriteProduct{" +
                "data = '" + data + '\'' +
                ",resultMessage = '" + resultMessage + '\'' +
                ",result = '" + result + '\'' +
                "}";
    }
}

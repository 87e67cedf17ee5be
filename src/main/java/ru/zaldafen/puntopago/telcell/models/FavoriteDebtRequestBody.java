/*
 * Builds a JSON body that asks for a favorite's debt by favorite id.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FavoriteDebtRequestBody implements Serializable {

    @SerializedName("fav")
    private long fav;

    /**
     * Always true, since it is initialised to true and has no setter.
     */
    @SerializedName("updateFavData")
    private boolean updatefavdata = true;

    public long getFav() {
        return fav;
    }

    public boolean getUpdatefavdata() {
        return updatefavdata;
    }


    public FavoriteDebtRequestBody(long fav) {
        this.fav = fav;
    }

    /**
     * Favorite id 42, for example, gives {"fav":42,"updateFavData":true}.
     */
    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

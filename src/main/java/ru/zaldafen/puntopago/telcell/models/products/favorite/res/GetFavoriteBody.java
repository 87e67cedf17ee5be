/*
 * Request body for fetching favorites, whose JSON is built with default Gson and holds only the
 * lang value.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.res;

import com.google.gson.GsonBuilder;

public class GetFavoriteBody {
    private String lang;

    public GetFavoriteBody(int type, String lang) {
        this.lang = lang;
    }

    public String toJson() {
        return new GsonBuilder().create().toJson(this);
    }
}

package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment;

public class AddFavoriteResponse {

    /**
     * The saved favorite, taken from the response's "fav" key. It is null when the key is absent.
     */
    @SerializedName("fav")
    private FavoritePayment favoritePayment;

    public FavoritePayment getFavoritePayment() {
        return favoritePayment;
    }

}

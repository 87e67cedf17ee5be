/*
 * Wraps the "data" array as a list of FavoriteProduct; getFavoriteProducts returns it as is, which
 * is null when the key is absent.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoriteProduct;

public class FavoriteProductResponse implements Serializable {

    @SerializedName("data")
    private List<FavoriteProduct> favoriteProducts;

    public List<FavoriteProduct> getFavoriteProducts() {
        return favoriteProducts;
    }

}

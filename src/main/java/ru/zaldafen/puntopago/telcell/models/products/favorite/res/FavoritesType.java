/*
 * Integer codes for the kinds of favorites, numbered 0 to 4.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.res;

public interface FavoritesType {
    int ALL = 0;

    int TOWALLET = 1;
    int SERVICEPAYMENT = 2;
    int TOBANKACCOUNT = 3;
    int TOFINAMCARD = 4;
}

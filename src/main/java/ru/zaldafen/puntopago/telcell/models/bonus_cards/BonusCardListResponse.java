/*
 * Gson-mapped reply whose JSON data array becomes a list of bonus cards; the list is null when
 * data is absent.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BonusCardListResponse implements Serializable {
    @SerializedName("data")
    private List<BonusCard> BonusCardList;

    public List<BonusCard> getBonusCardList() {
        return BonusCardList;
    }
}

/*
 * Gson-mapped reply whose JSON data object is read as a single bonus card.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusCardBalanceResponse implements Serializable {
    @SerializedName("data")
    private BonusCard bonusCard;

    public BonusCard getBonusCard() {
        return bonusCard;
    }
}

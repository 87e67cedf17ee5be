/*
 * Gson-mapped reply whose JSON data array becomes the list of bonus card merchants.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BonusCardsMerchResponse implements Serializable {
    @SerializedName("data")
    private List<BonusCardMerch> list;

    public List<BonusCardMerch> getList() {
        return list;
    }
}

/*
 * Gson-mapped merchant description for bonus cards. It holds the partner id, UI scenario, logo,
 * title and info text as strings and offers getters only. The same type appears nested inside a
 * bonus card and as the entries of the merchant list reply.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusCardMerch implements Serializable {
    @SerializedName("bonusCardsPartnerId")
    private String bonusCardsPartnerId;

    @SerializedName("uiScenario")
    private String uiScenario;

    @SerializedName("partnerLogo")
    private String partnerLogo;

    @SerializedName("title")
    private String title;

    @SerializedName("info")
    private String info;

    public String getBonusCardsPartnerId() {
        return bonusCardsPartnerId;
    }

    public String getUiScenario() {
        return uiScenario;
    }

    public String getPartnerLogo() {
        return partnerLogo;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

}

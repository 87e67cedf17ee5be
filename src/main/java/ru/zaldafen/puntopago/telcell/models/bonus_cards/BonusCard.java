/*
 * Gson-mapped bonus card as the server sends it. Number, sender, logo, balance and currency all
 * stay strings, and a nested merchant object describes the partner. getFormattedBalance joins
 * balance and currency for display. getSharedStatus returns the raw shared value so callers can
 * compare it with SHARED_STATUS.
 */
package ru.zaldafen.puntopago.telcell.models.bonus_cards;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonusCard implements Serializable {
    /**
     * Raw value of the shared field that marks a card as shared.
     */
    public static String SHARED_STATUS = "1";

    @SerializedName("bonusCardId")
    private String bonusCardId;

    @SerializedName("num")
    private String num;

    @SerializedName("sender")
    private String sender;

    @SerializedName("cardLogo")
    private String cardLogo;

    @SerializedName("balance")
    private String balance;

    @SerializedName("currName")
    private String currName;

    @SerializedName("shared")
    private String shared;

    @SerializedName("merch")
    private BonusCardMerch merchCard;

    @SerializedName("bonusCardsPartnerId")
    private String bonusCardsPartnerId;

    public String getBonusCardId() {
        return bonusCardId;
    }

    public BonusCardMerch getMerchCard() {
        return merchCard;
    }

    /**
     * Lets the merchant object be replaced after parsing.
     */
    public void setMerchCard(BonusCardMerch merchCard) {
        this.merchCard = merchCard;
    }

    /**
     * Joins balance and currency with one space, so "150" and "pts" give "150 pts". If either
     * value is null it returns a single dash instead.
     */
    public String getFormattedBalance() {
        if (balance != null && currName != null) {
            return balance + " " + currName;
        } else return "-";
    }

    public String getNum() {
        return num;
    }

    public String getSender() {
        return sender;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getBalance() {
        return balance;
    }


    public String getCurrName() {
        return currName;
    }

    public String getBonusCardsPartnerId() {
        return bonusCardsPartnerId;
    }

    public String getSharedStatus() {
        return shared;
    }
}

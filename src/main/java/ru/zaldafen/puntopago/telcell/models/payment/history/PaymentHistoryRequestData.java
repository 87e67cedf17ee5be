/*
 * Carries the filters and paging of a payment history request and serializes them with Gson. Each
 * constructor fills one set of fields and the rest stay null. Gson leaves null fields out by
 * default, so only what was set is sent.
 */
package ru.zaldafen.puntopago.telcell.models.payment.history;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Данные запроса истории платежей
 */

public class PaymentHistoryRequestData implements Serializable {


    @SerializedName(value = "type")
    private Integer type;

    @SerializedName(value = "status")
    private List<Integer> status = null;

    @SerializedName(value = "pageSize")
    private Integer pageSize;

    @SerializedName(value = "pageNumber")
    private Integer pageNumber;

    @SerializedName(value = "search")
    private String search;

    @SerializedName(value = "terms")
    private Boolean isTerminal;

    @SerializedName(value = "card")
    private String card;

    @SerializedName(value = "lang")
    private String lang;

    @SerializedName(value = "limit")
    private Integer limit;

    @SerializedName(value = "pan")
    private String pan;

    /**
     * Static, so Gson leaves both out of the JSON whatever the transient marker says.
     */
    public final static transient int ASC_SORT = 0;//возрастание
    public final static transient int DESC_SORT = 1;


    /**
     * Paging with a search string; terms, card, pan, limit, type and status stay unset.
     */
    public PaymentHistoryRequestData(int pageSize, int pageNumber, String search) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.search = search;
    }

    /**
     * Same as above, and also sets the terms flag, which is sent only when the argument is not
     * null.
     */
    public PaymentHistoryRequestData(int pageSize, int pageNumber, String search, Boolean isTerminal) {
        this.pageSize = pageSize;
        this.pageNumber = pageNumber;
        this.search = search;
        this.isTerminal = isTerminal;
    }

    /**
     * Short lookup by pan. The limit of 3 also becomes the page size, starting at page 0, so the
     * body carries limit, pageNumber, pageSize and pan, plus anything set later.
     */
    public PaymentHistoryRequestData(String pan) {
        this.limit = 3;
        this.pageNumber = 0;
        this.pageSize = limit;
        this.pan = pan;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setStatus(List<Integer> status) {
        this.status = status;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    /**
     * Serializes the whole object, so fields set later through setType, setStatus, setCard or
     * setLang are included. pageSize and pageNumber are always present because every constructor
     * sets them.
     */
    public String toJson() {
        final Gson gson = new Gson();

        return gson.toJson(this);
    }

}

/*
 * Builds the JSON body for a paged history request, with the page number supplied by the caller.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WcHistoryRequest implements Serializable {

    @SerializedName("pageNumber")
    private int pagenumber;

    @SerializedName("pageSize")
    private int pagesize;

    @SerializedName("history")
    private boolean history;

    /**
     * The page size is fixed at 10 and history at true; WcHistoryRequest(2) serialises as
     * {"pageNumber":2,"pageSize":10,"history":true}.
     */
    public WcHistoryRequest(int pagenumber) {
        this.pagenumber = pagenumber;
        this.pagesize = 10;
        this.history = true;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}

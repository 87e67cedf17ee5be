/*
 * Request body for paging lottery tickets, serialized by Gson under capitalized JSON keys.
 */
package ru.zaldafen.puntopago.telcell.models.lottery.req;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TicketBody {

    @SerializedName("FromItem")
    private int fromItem = 0;

    @SerializedName("Limit")
    private int limit = 0;

    @SerializedName("Filter")
    private String filter;


    /**
     * fromItem is the offset and limit the page size. filter is expected to be one of the
     * constants below.
     */
    public TicketBody(int fromItem, int limit, String filter) {
        this.fromItem = fromItem;
        this.limit = limit;
        this.filter = filter;
    }

    /**
     * Builds a new Gson each call. A null filter is left out, since Gson skips nulls by default.
     */
    public String toJson() {
        return new Gson().toJson(this, TicketBody.class);
    }

    public static final String WINS_TICKET = "wins";
    public static final String LOSES_TICKET = "loses";
    public static final String ACTIVE_TICKET = "active";
}

/*
 * Builds a paged coupon query and serializes it with Gson into a JSON body with the keys
 * pageNumber, pageSize, filter, list and lang.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponsRequest implements Serializable {


    @SerializedName("pageNumber")
    private Integer pagenumber;

    @SerializedName("pageSize")
    private Integer pagesize;

    @SerializedName("filter")
    private Integer filter;

    /**
     * Always true; only getList reads it.
     */
    @SerializedName("list")
    private boolean list = true;

    @SerializedName("lang")
    private String lang;

    /**
     * filter arrives as an int and is boxed into the Integer field, so it is never null. Page
     * number, page size and lang may be null, and default Gson leaves null fields out of the
     * toJson output.
     */
    public CouponsRequest(Integer pagenumber, Integer pagesize, int filter, String lang) {
        this.pagenumber = pagenumber;
        this.pagesize = pagesize;
        this.filter = filter;
        this.lang = lang;
    }

    public Integer getPagenumber() {
        return pagenumber;
    }

    public Integer getPagesize() {
        return pagesize;
    }

    public boolean getList() {
        return list;
    }

    public String toJson() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}

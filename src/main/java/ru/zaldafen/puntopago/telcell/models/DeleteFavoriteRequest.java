/*
 * Holds a delete flag and a favorite id and turns them into JSON.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteFavoriteRequest implements Serializable {

    @SerializedName("del")
    private boolean del;

    @SerializedName("fav")
    private long favId;

    public boolean isDel() {
        return del;
    }

    public long getFavId() {
        return favId;
    }

    public DeleteFavoriteRequest(boolean del, long favId) {
        this.del = del;
        this.favId = favId;
    }

    /**
     * Returns JSON rather than a readable dump, for example {"del":true,"fav":42}.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

/*
 * Carries the JSON body for editing an existing favorite, identified by the "fav" id. Both
 * constructors set change and the id, and the longer one also carries amount, info and group.
 * setParams then copies up to three requisite values from a detail map. toJson serializes the
 * result with default Gson, which leaves null fields out.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.req;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.annotation.Nullable;

import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;

public class EditFavoriteBody implements Serializable {

    @SerializedName("change")
    boolean change;

    @SerializedName("fav")
    private long favoriteId;

    @SerializedName("info")
    @Nullable
    private String info;

    @SerializedName("sum")
    private Double amount;

    @SerializedName("param1")
    private String param1;

    @SerializedName("param2")
    private String param2;

    @SerializedName("param3")
    private String param3;

    @SerializedName("paymentSourceId")
    private String paymentSourceId;

    @SerializedName("paymentType")
    private Integer paymentType;

    @SerializedName("groupId")
    @Nullable
    private Long groupId;

    /**
     * Walks every entry and keeps only those at index 0 within groups 0, 1 and 2, placing them in
     * param1, param2 and param3; all other entries are ignored. If two entries match the same
     * slot, the one iterated last wins.
     */
    public void setParams(DetailDataMap detailData) {
        for (DetailData group : detailData.values()) {
            if (group.getGroupIndex() == 0 && group.getIndex() == 0) {
                this.param1 = group.getValue();
            }
            if (group.getGroupIndex() == 1 && group.getIndex() == 0) {
                this.param2 = group.getValue();
            }
            if (group.getGroupIndex() == 2 && group.getIndex() == 0) {
                this.param3 = group.getValue();
            }
        }
    }

    public EditFavoriteBody(boolean change, long favoriteId, Double amount, @Nullable String info, @Nullable Long groupId) {
        this.change = change;
        this.favoriteId = favoriteId;
        this.amount = amount;
        this.info = info;
        this.groupId = groupId;
    }

    /**
     * Leaves amount, info and the payment fields null, so they are omitted from the JSON.
     */
    public EditFavoriteBody(long favoriteId, @Nullable Long groupId) {
        this.change = true;
        this.favoriteId = favoriteId;
        this.groupId = groupId;
    }


    public String toJson() {
        return new GsonBuilder().create().toJson(this);
    }

    public void setPaymentType(Integer paymentType) { this.paymentType = paymentType; }

    public void setPaymentSourceId(String paymentSourceId) {this.paymentSourceId = paymentSourceId;}

    public long getFavoriteId() {
        return favoriteId;
    }

    public double getAmount() {
        return amount;
    }

    public String getInfo() {
        return info;
    }

}

/*
 * Builds the JSON request body for creating favorite payments, which toJson serializes with Gson.
 * One constructor wraps several items in the "list" array of Listfavs entries. Another fills a
 * single favorite's sum, info and product id, and both of these set create to true. Callers then
 * fill optional fields through setters, and setRequisite routes a zero-based group index onto the
 * numbered param fields. Gson's default settings drop boxed fields left null, so only the values
 * that were set reach the request.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.req;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.AddFavoriteItem;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;

public class AddFavoriteBody implements Serializable {

    @SerializedName("info")
    private String info;

    @SerializedName("sum")
    private Double sum;

    /**
     * The product id is sent as "param0", ahead of the requisite fields param1 through Param6.
     */
    @SerializedName("param0")
    private String productId;

    @SerializedName("create")
    private Boolean create;

    @SerializedName("list")
    private List<Listfavs> listfavs;

    @SerializedName("check")
    private Boolean check;

    @SerializedName("force")
    private Boolean force;

    @SerializedName("param1")
    private String requisite1;

    @SerializedName("param2")
    private String requisite2;

    @SerializedName("param3")
    private String requisite3;

    @SerializedName("param4")
    private String requisite4;

    @SerializedName("Param5")
    private String requisite5;

    @SerializedName("Param6")
    private String requisite6;

    @SerializedName("paymentSourceId")
    private String paymentSourceId;

    @SerializedName("groupId")
    private Long groupId;

    @SerializedName("paymentType")
    private Integer paymentType;

    @SerializedName("meta")
    private ArrayList<PropertyValue> metaData;

    /**
     * The no-arg form leaves every field null, so toJson yields an empty object until setters run.
     */
    public AddFavoriteBody() {
    }

    /**
     * Each item becomes one Listfavs entry, with the product id's string form as param0 and the
     * item title as info, in the order of favoriteItems. The top-level sum, info and productId
     * stay null and are left out of the JSON.
     */
    public AddFavoriteBody(List<AddFavoriteItem> favoriteItems) {
        this.create = true;
        List<Listfavs> listParams = new ArrayList<>();
        for (AddFavoriteItem item : favoriteItems) {
            listParams.add(new Listfavs(item.getProductId().toString(), item.getTitle()));
        }
        this.setListfavs(listParams);
    }

    public AddFavoriteBody(Double sum, String info, String productId) {
        this.create = true;
        this.sum = sum;
        this.info = info;
        this.productId = productId;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPaymentSourceId(String paymentSourceId) {this.paymentSourceId = paymentSourceId;}

    public void setGroupId(Long groupId) { this.groupId = groupId; }

    /**
     * Serializes by reflection over the annotated fields, and the Listfavs entries nest as objects
     * inside "list".
     */
    public String toJson() {
        return new GsonBuilder().create().toJson(this);
    }

    public String getInfo() {
        return this.info;
    }

    public void setCheck(Boolean check) {
        this.check = check;
    }

    public String getProductId() {
        return this.productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setMetaData(ArrayList<PropertyValue> metaData) {
        this.metaData = metaData;
    }

    private void setListfavs(List<Listfavs> listfavs) {
        this.listfavs = listfavs;
    }

    /**
     * Maps a zero-based group index to the requisite one number higher. For example, group 2 lands
     * in requisite3 and is sent as "param3", and group 5 lands in requisite6 and is sent as
     * "Param6". An index outside 0 to 5 matches no case, so the value is dropped without notice.
     */
    public void setRequisite(String requisite, int group) {
        switch (group) {
            case 5:
                this.setRequisite6(requisite);
                break;
            case 4:
                this.setRequisite5(requisite);
                break;
            case 3:
                this.setRequisite4(requisite);
                break;
            case 2:
                this.setRequisite3(requisite);
                break;
            case 1:
                this.setRequisite2(requisite);
                break;
            case 0:
                this.setRequisite1(requisite);
                break;
        }
    }

    private void setRequisite1(String requisite1) {
        this.requisite1 = requisite1;
    }

    private void setRequisite2(String requisite2) {
        this.requisite2 = requisite2;
    }

    private void setRequisite3(String requisite3) {
        this.requisite3 = requisite3;
    }

    private void setRequisite4(String requisite4) {
        this.requisite4 = requisite4;
    }

    private void setRequisite5(String requisite5) {
        this.requisite5 = requisite5;
    }

    private void setRequisite6(String requisite6) {
        this.requisite6 = requisite6;
    }

    /**
     * One favorite inside the batch body, and its constructor fills only param0 and info. Its sum
     * is a primitive double with no null state, so Gson writes it as 0.0 even when it was never
     * set, while a null param1 is left out.
     */
    public static class Listfavs {

        public Listfavs(String param0, String info) {
            this.param0 = param0;
            this.info = info;
        }

        @SerializedName("param0")
        private String param0;

        @SerializedName("sum")
        private double sum;

        @SerializedName("info")
        private String info;

        @SerializedName("param1")
        private String param1;

        public String getInfo() {
            return this.info;
        }
    }

}

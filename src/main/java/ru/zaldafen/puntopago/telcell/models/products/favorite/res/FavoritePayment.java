/*
 * Models one saved favorite payment in the form the server returns it, read by Gson through the
 * serialized names and also mapped by Cupboard. Fields marked @Ignore, such as transaction data,
 * amount limits and debt state, still pass through Gson but are kept out of Cupboard storage. The
 * meta field arrives as a JSON string and getMetaList decodes it on demand. toJson writes the
 * whole object back out.
 */
package ru.zaldafen.puntopago.telcell.models.products.favorite.res;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nl.qbusict.cupboard.annotation.Ignore;

import ru.zaldafen.puntopago.telcell.interfaces.FavItem;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.base.BaseData;
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

public class FavoritePayment extends BaseData implements FavItem, Cloneable, Serializable {

    @SerializedName("favId")
    private long favoriteId;

    @SerializedName("desc")
    private String desc;

    @SerializedName("type")
    private int type;

    @SerializedName("sum")
    private double amount;

    @SerializedName("typeStr")
    private String typeStr;

    @SerializedName("params")
    private List<ParamsItem> params;

    @SerializedName("info")
    private String info;

    /**
     * Holds a JSON array as raw text, which getMetaList parses into PropertyValue entries.
     */
    @SerializedName("meta")
    private String meta;

    @SerializedName("currName")
    private String currencyName;

    @SerializedName("groupId")
    private Long groupId;

    @Ignore
    @SerializedName("transactionData")
    private TransactionData transactionData;

    @SerializedName("serviceId")
    private Long serviceId;

    @SerializedName("paymentSourceId")
    private Long paymentSourceId;

    @SerializedName("paymentType")
    private Integer paymentType;

    @Ignore
    @SerializedName("minAmount")
    private Double minAmount;

    @Ignore
    @SerializedName("maxAmount")
    private Double maxAmount;

    /**
     * Debt state is split across two fields: this flag and the optional debt amount below, each
     * with its own setDebt overload.
     */
    @Ignore
    @SerializedName("isDebt")
    private boolean isDebt = false;

    @Ignore
    @SerializedName("debt")
    private Double debt = null;

    public Double getDebt() {
        return debt;
    }

    /**
     * The Double overload sets the debt amount, and the boolean overload below sets the flag.
     * Passing a primitive boolean instead of a Double therefore changes which field is set.
     */
    public void setDebt(Double debt) {
        this.debt = debt;
    }

    public boolean isDebt() {
        return isDebt;
    }

    public void setDebt(boolean debt) {
        isDebt = debt;
    }

    public Integer getPaymentType() { return paymentType; }

    public Long getPaymentSourceId() { return paymentSourceId; }

    public void setPaymentSourceId(Long paymentSourceId) { this.paymentSourceId = paymentSourceId; }

    public TransactionData getTransactionData() {
        return transactionData;
    }
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public Long getGroupId() { return groupId; }

    public void setGroupId(Long groupId) { this.groupId = groupId; }

    public Double getMinAmount() { return minAmount; }

    public void setMinAmount(Double minAmount) { this.minAmount = minAmount; }

    public Double getMaxAmount() { return maxAmount; }

    public void setMaxAmount(Double maxAmount) { this.maxAmount = maxAmount; }

    public Long getServiceId() { return serviceId; }

    public void setServiceId(Long serviceId) { this.serviceId = serviceId; }

    public void setAmount(double amount) {
        this.amount = amount;
    }
    public void setInfo(String info) { this.info = info; }

    public long getFavoriteId() {
        return favoriteId;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public double getAmount() {
        return amount;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public List<ParamsItem> getParams() {
        return params;
    }

    public String getInfo() {
        return info;
    }

    public String getCurrencyName() { return currencyName; }

    /**
     * Every instance reports view type 0.
     */
    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Delegates to super.clone(); implementing Cloneable is what keeps Object's version from
     * throwing CloneNotSupportedException.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Lists only the core fields and leaves out meta, service, payment source, limits and debt
     * data.
     */
    @Override
    public String toString() {
        return "FavoritePayment{" +
                "favoriteId = '" + favoriteId + '\'' +
                ",desc = '" + desc + '\'' +
                ",type = '" + type + '\'' +
                ",amount = '" + amount + '\'' +
                ",typeStr = '" + typeStr + '\'' +
                ",params = '" + params + '\'' +
                ",info = '" + info + '\'' +
                ",groupId = '" + groupId + '\'' +
                ",currencyName = '" + currencyName + '\'' +
                "}";
    }

    public String toJson() {
        return new GsonBuilder().create().toJson(this);
    }

    /**
     * Parses the meta text as a list of PropertyValue through a TypeToken, so the generic element
     * type survives erasure. Any exception from parsing is swallowed and null is returned. Gson
     * also returns null when meta itself is null, so callers must handle null in both cases.
     */
    public ArrayList<PropertyValue> getMetaList() {
         try {
            return new Gson().fromJson(this.meta, new TypeToken<ArrayList<PropertyValue>>() {}.getType());
        } catch (Exception ex) {
            return null;
        }
    }

}

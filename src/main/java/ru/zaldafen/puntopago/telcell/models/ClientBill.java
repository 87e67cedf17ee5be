/*
 * Holds one bill as Gson reads it from JSON, with each field bound to a JSON key through
 * @SerializedName. Product and button data are attached afterwards through setters. The
 * constructor fills only shop, sum and invoice id, and every other field keeps its Java default
 * until deserialization or a setter changes it. Getters return fields as stored, with no
 * conversion, so commission and total amounts stay strings while sum is a double.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.annotation.Nullable;

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class ClientBill implements Serializable {

    /**
     * Starts false and changes only through the "viewed" key or setViewed.
     */
    @SerializedName("viewed")
    private boolean viewed = false;

    /**
     * Boxed, so a missing "success" key leaves null rather than false, and getSuccess returns that
     * null as is.
     */
    @SerializedName("success")
    private Boolean isSuccess;

    /**
     * Filled from the JSON key "isOperatorPayment", not from a key named after the field, and
     * reported by isEdited.
     */
    @SerializedName("isOperatorPayment")
    private boolean isEdited = false;

    /**
     * Boxed like isSuccess: null when the "tip" key is missing, so callers of getTipAvailable must
     * check for null before unboxing.
     */
    @SerializedName("tip")
    private Boolean isTipAvailable;

    public boolean isEdited() {
        return isEdited;
    }

    @SerializedName("desc")
    private String desc;

    @SerializedName("commissionPercent")
    private String commissionPercent;

    @SerializedName("commissionAmount")
    private String commissionAmount;

    @SerializedName("totalSum")
    private String totalSum;

    /**
     * Read from the "shopLogo" key.
     */
    @SerializedName("shopLogo")
    private String imageUrl;

    @SerializedName("shop")
    private String shop;

    @SerializedName("shopId")
    private String shopId;

    @SerializedName("who")
    private String who;

    @SerializedName("status")
    private int status;

    @SerializedName("paymentId")
    private int paymentId;

    @SerializedName("serviceId")
    @Nullable
    private String serviceId;

    @SerializedName("invoiceId")
    private String invoiceid;

    /**
     * Untyped, and used here only by the null check in isPaymentEmpty.
     */
    @SerializedName("payment")
    private Object payment;

    private ButtonData buttonData;

    private ProductData productData;

    @SerializedName("subscription")
    private BillSubscription subscription;

    @SerializedName("sum")
    private double sum;

    /**
     * Leaves the flags false or null, status and paymentId 0, and all other references null.
     */
    public ClientBill(String shop, double sum, String invoiceid) {
        this.shop = shop;
        this.sum = sum;
        this.invoiceid =invoiceid;
    }

    public String getDesc() {
        return desc;
    }

    public String getCommissionPercent() {
        return commissionPercent;
    }

    public Boolean getSuccess() {
        return isSuccess;
    }

    public void setSuccess(Boolean success) {
        isSuccess = success;
    }


    public void setCommissionPercent(String commissionPercent) {
        this.commissionPercent = commissionPercent;
    }

    public String getCommissionAmount() {
        return commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ProductData getProductData() {
        return productData;
    }

    public ButtonData getButtonData() {
        return buttonData;
    }

    public void setButtonData(ButtonData buttonData) {
        this.buttonData = buttonData;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setSubscription(BillSubscription subscription) {
        this.subscription = subscription;
    }

    public String getShop() { return shop; }

    public boolean isViewed() { return viewed; }

    public void setViewed(boolean viewed) { this.viewed = viewed; }

    public double getSum() { return sum; }

    public String getInvoiceid() { return invoiceid; }

    public int getPaymentId() { return paymentId; }

    public String getShopId() { return shopId; }

    public int getStatus() {
        return status;
    }

    public String getWho() { return who; }

    /**
     * True only when "payment" is null or absent; any non-null value, even an empty object, counts
     * as present.
     */
    public boolean isPaymentEmpty() { return payment == null; }

    public Boolean getTipAvailable() {
        return isTipAvailable;
    }
}

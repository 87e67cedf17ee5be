package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import javax.annotation.Nullable;

import ru.zaldafen.puntopago.telcell.models.products.ButtonData;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class BillSubscription implements Serializable {
    @SerializedName("productData")
    private ProductData productData;
    @SerializedName("buttonData")
    private ButtonData buttonData;
    @SerializedName("param1")
    private String param1;
    @SerializedName("param2")
    private String param2;
    @SerializedName("param3")
    private String param3;
    @SerializedName("param4")
    private String param4;
    @SerializedName("serviceId")
    private Long serviceId;
    /**
     * Primitive, so a missing subscriptionId reads as 0.
     */
    @SerializedName("subscriptionId")
    private int subscriptionid;

    /**
     * Marked Nullable because "productData" may be absent from the reply, so callers must check it
     * before use.
     */
    @Nullable
    public ProductData getProductData() {
        return productData;
    }

    public void setProductData(ProductData productData) {
        this.productData = productData;
    }

    /**
     * Like the product data, this is null when the reply has no "buttonData".
     */
    @Nullable
    public ButtonData getButtonData() {
        return buttonData;
    }

    public void setButtonData(ButtonData buttonData) {
        this.buttonData = buttonData;
    }

    public String getParam1() {
        return param1;
    }

    public String getParam2() {
        return param2;
    }

    public String getParam3() {
        return param3;
    }

    public String getParam4() {
        return param4;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public int getSubscriptionid() {
        return subscriptionid;
    }
}

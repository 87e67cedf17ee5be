package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class CheckItem implements Check {
    /**
     * Raw JSON text that stays unparsed until getMetaData is called.
     */
    @SerializedName("meta")
    private String metaData;
    /**
     * Has no SerializedName, so Gson reads and writes it under its field name; only
     * isRequisiteVisible(boolean) changes it here.
     */
    private Boolean requisiteVisible = true;
    private List<PropertyValue> propertyValueList;
    @SerializedName("lastTryDate")
    private String lastTryDate;
    @SerializedName("paymentDetailValue")
    private String paymentDetailValue;
    @SerializedName("paymentId")
    private String paymentId;
    @SerializedName("amountTransferred")
    private Double amountTransferred;
    @SerializedName("amoutCommission")
    private Double amoutCommission;
    @SerializedName("operatorName")
    private String operatorName;
    @SerializedName("amountPayed")
    private Double amountPayed;
    @SerializedName("identifier")
    private String identifier;
    @SerializedName("comment")
    private String comment;

    /**
     * Watch the order: the commission comes before the transferred amount in the arguments, unlike
     * the field order, so callers must pass them in that sequence.
     */
    public CheckItem(String lastTryDate,
                     String paymentDetailValue,
                     String paymentId,
                     Double amoutCommission,
                     Double amountTransferred,
                     Double amountPayed,
                     String operatorName,
                     String identifier,
                     String comment) {

        this.lastTryDate = lastTryDate;
        this.paymentDetailValue = paymentDetailValue;
        this.paymentId = paymentId;
        this.amountTransferred = amountTransferred;
        this.amoutCommission = amoutCommission;
        this.operatorName = operatorName;
        this.amountPayed = amountPayed;
        this.identifier = identifier;
        this.comment = comment;
    }

    @Override
    public boolean isRequisiteVisible() {
        return requisiteVisible;
    }

    @Override
    public void isRequisiteVisible(boolean isVisible) {
        requisiteVisible = isVisible;
    }

    @Override
    public void setPropertyValueList(List<PropertyValue> propertyValueList) {
        this.propertyValueList = propertyValueList;
    }

    @Override
    public String getLastTryDate() {
        return lastTryDate;
    }

    @Override
    public String getPaymentDetailValue() {
        return paymentDetailValue;
    }

    /**
     * Returns only what setPropertyValueList stored, which is null until that call, and does not
     * depend on getMetaData.
     */
    @Override
    public List<PropertyValue> getProperties() {
        return propertyValueList;
    }

    @Override
    public String getPaymentId() {
        return paymentId;
    }

    @Override
    public Double getAmoutCommission() {
        return amoutCommission;
    }

    @Override
    public Double getAmountTransferred() {
        return amountTransferred;
    }

    @Override
    public String getOperatorName() {
        return operatorName;
    }

    @Override
    public Double getAmountPayed() {
        return amountPayed;
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getComment() {
        return comment;
    }

    /**
     * Parses metaData on each call and returns a new list each time, so changes made to a returned
     * list are not kept. Any parse failure, such as malformed JSON, returns null, and Gson also
     * yields null for a null metaData.
     */
    @Override
    public List<PropertyValue> getMetaData() {
        try {
            return new Gson().fromJson(metaData, new TypeToken<List<PropertyValue>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}

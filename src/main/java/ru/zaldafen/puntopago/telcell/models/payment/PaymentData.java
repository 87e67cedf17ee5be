/*
 * Builds an outgoing payment request from an account, a product, two amounts and a map of detail
 * entries. The full constructor stamps a payment id from the current milliseconds and copies it
 * into receipt. It takes productId from the product's payment detail when that is present, turns
 * the detail map into a list and records the client time as an ISO 8601 string. getMainDetail then
 * picks the leading detail from that list.
 */
package ru.zaldafen.puntopago.telcell.models.payment;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class PaymentData implements Serializable {

    public static final String EXTRA = "payment_data_extra";

    @SerializedName("ServiceId")
    public Long serviceId;
    @SerializedName("AccountId")
    public Long accountId;
    @SerializedName("ProductId")
    public Long productId;
    @SerializedName("AmountTotal")
    public double amountTotal;
    @SerializedName("Amount")
    public double amount;
    @SerializedName("Details")
    public ArrayList<DetailData> details;
    /**
     * Set from Joda DateTime.now().toString(), an ISO 8601 text with milliseconds and the default
     * zone's offset.
     */
    @SerializedName("ClientDate")
    public String date;
    @SerializedName("Receipt")
    public String receipt;
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * Keeps receipt equal to paymentId. Being private, it is reached only through
     * generatePaymentId.
     */
    private void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
        this.receipt = paymentId;
    }

    public Long getProductId() {
        return productId;
    }

    private void generatePaymentId() {
        // Two objects built within the same millisecond get the same id and receipt.
        setPaymentId(String.valueOf(System.currentTimeMillis()));
    }

    public PaymentData() {    }


    public PaymentData(Long accountId, ProductData product, double amountTotal, double amount, DetailDataMap detailsMap) {
        generatePaymentId();
        this.accountId = accountId;
        // product must be non-null because it is dereferenced here; productId stays null when the
        // payment detail or its inner product is missing.
        if (product.getProductPaymentDetail() != null && product.getProductPaymentDetail().product != null) {
            this.productId = product.getProductPaymentDetail().product.id;
        }
        this.amountTotal = amountTotal;
        this.amount = amount;
        this.details = new ArrayList<>();
        // detailsMap must be non-null, and the list takes whatever order its values() yields.
        for (DetailData detailData : detailsMap.values()) {
            this.details.add(detailData);
        }
        this.date = DateTime.now()
                .toString();
    }

    /**
     * Group indices [2, 0, 0] return the second element, [3, 1] falls back to the first, and an
     * empty list returns null. details must be set, which the no-argument constructor does not do.
     */
    public DetailData getMainDetail() {
        for (DetailData detail : details) {
            if (detail.getGroupIndex() == 0) {
                return detail;
            }
        }

        if (!details.isEmpty()) {
            return details.get(0);
        }

        return null;
    }

    private static class TransferExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getName().contains("paymentId") &&
                    fieldAttributes.getName().contains("Receipt") &&
                    fieldAttributes.getName().contains("productId");
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }

    /**
     * Drops any field whose name contains "paymentId", so Gson output built with it omits the
     * locally generated id.
     */
    private static class PaymentExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes fieldAttributes) {
            return fieldAttributes.getName().contains("paymentId");
        }

        @Override
        public boolean shouldSkipClass(Class<?> aClass) {
            return false;
        }
    }

    public Long getAccountId() {
        return accountId;
    }


    public double getAmount() {
        return amount;
    }
}

/*
 * Models one payment history entry as Gson reads it and adapts it to the HistoryPayment view. Raw
 * status codes become colors and localized text, and the time string is normalized through
 * DateTimeUtils. JSON strings embedded in fields are parsed on demand into metadata and additional
 * field lists. The property list, scenario, name and visibility flags have no SerializedName and
 * are filled through setters. equals and hashCode use the same nine fields, and compareTo orders
 * entries newest first by last try date.
 */
package ru.zaldafen.puntopago.telcell.models.payment.history;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.arm_custom.ArmItem;
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils;

public class PaymentHistoryItem implements Serializable, HistoryPayment, Comparable {

    /**
     * Values of paymentType; getDirection tests against OUTER_PAYMENT_TYPE.
     */
    public static final int PAYMENT_TYPE = 0;
    public static final int OUTER_PAYMENT_TYPE = 1;

    /**
     * Values of paymentStatus read by getColor and getPaymentStatus; both treat any other value
     * like ERROR.
     */
    public static final int SUCCESS = 0;
    public static final int PROCESSING = 1;
    public static final int ERROR = 2;

    @SerializedName(value = "paymentId")
    public String paymentId;

    @SerializedName(value = "time")
    public String created;

    @SerializedName(value = "desc")
    public String paymentDetail;

    @SerializedName(value = "direction") // 0 - обычная 1 - расходная
    public int paymentType;

    @SerializedName(value = "paymentSource") // 1 - по телефону 2 - у терминала 3 в вебе
    public int paymentSource;

    @SerializedName(value = "participant")
    public String publicTradeMark;

    @SerializedName(value = "ufpResult")// 0 - успешно 1 - в обработке 2 - ошибка
    public int paymentStatus;

    @SerializedName(value = "comD")
    public Double commissionDetail;

    @SerializedName(value = "amount")
    public Double amount;

    @SerializedName(value = "comment")
    public String comment;

    @SerializedName(value = "ChannelId")
    public Integer chanelId;

    @SerializedName(value = "meta")
    public String metaData;

    @SerializedName(value = "sum")
    public Double amountTackenClient;

    @SerializedName(value = "additionalFields")
    private List<String> additionalFieldsStrigs;

    @SerializedName(value = "additionalFieldsList")
    private List<ArmItem> additionalFields;

    @SerializedName(value = "additionalFieldsValues")
    private List<String> additionalFieldsValues;

    @SerializedName(value = "paymentCodes")
    public PaymentCodes paymentCodes;

    @SerializedName(value = "paymentType")
    public Integer operatorType;

    @SerializedName(value = "serviceId")
    public Long serviceId;

    @SerializedName(value = "productId")
    public String productId;

    private List<PropertyValue> propertyValueList;

    /**
     * Starts true; the one-argument isRequisiteVisible overload changes it.
     */
    private Boolean requisiteVisible = true;

    @SerializedName(value = "isFavoriteDisabled")
    private boolean isFavoriteDisabled = false;

    private String name;

    @SerializedName(value = "comDPr")
    public String commissionPercent;

    private String operatorScenario = null;
    private boolean canAddToFavorites = true;

    private static final String COMMISSION_TYPE_NAME = "AccountAward";

    private static final String TAXES_TYPE_NAME = "ITBMSAccountPayment";

    /**
     * Fills the cache lazily. On the first call with no list set, it starts with an empty list,
     * parses the first additional field value as a JSON array of ArmItem, and keeps the result if
     * it is not null. A null or empty values list, or malformed JSON, throws inside the try block;
     * the stack trace is printed and the empty list stays. That empty list is cached, so later
     * calls do not parse again. setAdditionalFields replaces the cache.
     */
    public List<ArmItem> getAdditionalFields() {
        if (additionalFields == null) {
            additionalFields = new ArrayList<>();
            try {
                List<ArmItem> parsed = new Gson().fromJson(additionalFieldsValues.get(0), new TypeToken<List<ArmItem>>() {
                }.getType());
                if (parsed != null) {
                    additionalFields = parsed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return additionalFields;
    }

    public boolean isRequisiteVisible() {
        return requisiteVisible;
    }

    /**
     * Setter that shares the getter's name and differs only by taking a value.
     */
    public void isRequisiteVisible(boolean value) {
        requisiteVisible = value;
    }

    public List<String> getAdditionalFieldsValues() {
        return additionalFieldsValues;
    }

    public List<String> getAdditionalFieldsStrings() {
        return additionalFieldsStrigs;
    }

    public void setAdditionalFields(List<ArmItem> additionalFields) {
        this.additionalFields = additionalFields;
    }

    public void setOperatorScenario(String operatorScenario) {
        this.operatorScenario = operatorScenario;
    }

    public List<PropertyValue> getProperties() {
        return propertyValueList;
    }

    @Override
    public String getComment() {
        // Maps an empty comment to null, so callers need only test for null: "" gives null and
        // "ok" gives "ok".
        if (comment != null && !comment.isEmpty()) {
            return comment;
        } else {
            return null;
        }
    }

    @Override
    public boolean canAddToFavorites() {
        return canAddToFavorites;
    }

    @Override
    public String getProductId() {
        return productId;
    }

    public void setProductId(String value) {
        productId = value;
    }

    @Override
    public void setCanAdd(boolean canAddToFavorites) {
        this.canAddToFavorites = canAddToFavorites;
    }

    public void setOperatorType(Integer operatorType) {
        this.operatorType = operatorType;
    }

    public void setPropertyValueList(List<PropertyValue> propertyValueList) {
        this.propertyValueList = propertyValueList;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public void setPublicTradeMark(String publicTradeMark) {
        this.publicTradeMark = publicTradeMark;
    }

    public void setName(String name) {
        this.name = name;
    }

    public PaymentCodes getPaymentCodes() {
        return paymentCodes;
    }

    public String getColor() {
        // Maps status 0 to green, 1 to orange, and 2 or any other code to red.
        switch (paymentStatus) {
            case SUCCESS:
                return "green";
            case PROCESSING:
                return "orange";
            case ERROR:
            default:
                return "red";
        }
    }

    public boolean isFavoriteDisabled() {
        return isFavoriteDisabled;
    }

    public void setFavoriteDisabled(boolean value) {
        isFavoriteDisabled = value;
    }

    public String getCreatedDate() {
        // DateTimeUtils parses the raw time. When it returns null the raw string passes through
        // unchanged, so the format of the result depends on whether parsing succeeded.
        DateTime x = DateTimeUtils.getPaymentHistoryDatetime(created);
        return (x != null) ? x.toString() : created;
    }

    public String getPaymentDetailValue() {
        return paymentDetail;
    }

    public List<PropertyValue> getMetaData() {
        // Parses the meta string as a JSON array of PropertyValue on every call, with no caching.
        // A null meta string makes Gson return null, and malformed JSON is caught and also gives
        // null.
        try {
            Gson gson = new Gson();
            List<PropertyValue> addInfo = gson.fromJson(metaData, new TypeToken<List<PropertyValue>>() {
            }.getType());
            return addInfo;
        } catch (Exception ignore) {
            return null;
        }
    }

    public Double getAmoutCommission() {
        return commissionDetail;
    }

    public Double getAmountPayed() {
        return amount;
    }

    public String getOperatorName() {
        return publicTradeMark;
    }

    public boolean getDirection() {
        // True only for paymentType 1; 0 and any other value give false.
        return (paymentType == OUTER_PAYMENT_TYPE);
    }

    public String getPaymentStatus() {
        // The text comes from the Strings singleton. Codes other than 0 and 1 get the error text,
        // matching the red color from getColor.
        switch (paymentStatus) {
            case SUCCESS:
                return Strings.getInstance().success();
            case PROCESSING:
                return Strings.getInstance().processing();
            case ERROR:
                return Strings.getInstance().error();
            default:
                return Strings.getInstance().error();
        }
    }

    /**
     * Returns the same value as getCreatedDate: the normalized time when parsing succeeds,
     * otherwise the raw string.
     */
    public String getLastTryDate() {
        DateTime x = DateTimeUtils.getPaymentHistoryDatetime(created);
        return x != null ? x.toString() : created;
    }

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * The received, transferred and paid amounts all return the same amount field.
     */
    public Double getAmountReceived () {
        return amount;
    }

    public int getPaymentSource() {
        return paymentSource;
    }

    /**
     * Reads the same field as getAmoutCommission.
     */
    public Double getCommission() {
        return commissionDetail;
    }

    @Override
    public Double getAmountTransferred() {
        return amount;
    }

    @Override
    public String toString() {
        return "PaymentHistoryItem{" +
                "paymentId='" + paymentId + '\'' +
                ", created='" + created + '\'' +
                ", paymentDetail='" + paymentDetail + '\'' +
                ", publicTradeMark='" + publicTradeMark + '\'' +
                ", amount=" + amount +
                ", amountTackenClient=" + amountTackenClient +
                ", paymentType=" + paymentType +
                ", paymentStatus=" + paymentStatus +
                ", commissionDetail=" + commissionDetail +
                '}';
    }

    /**
     * Uses the description text as the identifier.
     */
    public String getIdentifier() {
        return paymentDetail;
    }


    /**
     * Holds sixteen raw code strings: code1 to code4, plus each codeN_M key for M from 1 to 3,
     * read into the field codeNM.
     */
    public class PaymentCodes implements Serializable {

        @SerializedName(value = "code1")
        private String code1;

        @SerializedName(value = "code2")
        private String code2;

        @SerializedName(value = "code3")
        private String code3;

        @SerializedName(value = "code4")
        private String code4;

        @SerializedName(value = "code1_1")
        private String code11;

        @SerializedName(value = "code2_1")
        private String code21;

        @SerializedName(value = "code3_1")
        private String code31;

        @SerializedName(value = "code4_1")
        private String code41;

        @SerializedName(value = "code1_2")
        private String code12;

        @SerializedName(value = "code2_2")
        private String code22;

        @SerializedName(value = "code3_2")
        private String code32;

        @SerializedName(value = "code4_2")
        private String code42;

        @SerializedName(value = "code1_3")
        private String code13;

        @SerializedName(value = "code2_3")
        private String code23;

        @SerializedName(value = "code3_3")
        private String code33;

        @SerializedName(value = "code4_3")
        private String code43;

        public String getCode1() {
            return code1;
        }

        public String getCode2() {
            return code2;
        }

        public String getCode3() {
            return code3;
        }

        public String getCode4() {
            return code4;
        }

        public String getCode11() {
            return code11;
        }

        public String getCode21() {
            return code21;
        }

        public String getCode31() {
            return code31;
        }

        public String getCode41() {
            return code41;
        }

        public String getCode12() {
            return code12;
        }

        public String getCode22() {
            return code22;
        }

        public String getCode32() {
            return code32;
        }

        public String getCode42() {
            return code42;
        }

        public String getCode13() {
            return code13;
        }

        public String getCode23() {
            return code23;
        }

        public String getCode33() {
            return code33;
        }

        public String getCode43() {
            return code43;
        }

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PaymentHistoryItem)) return false;

        PaymentHistoryItem that = (PaymentHistoryItem) o;

        // Compares nine fields: the two int codes first, then seven nullable fields where two
        // nulls count as equal. productId, serviceId, comment and the remaining fields do not
        // affect equality.
        if (paymentType != that.paymentType) return false;
        if (paymentStatus != that.paymentStatus) return false;
        if (paymentId != null ? !paymentId.equals(that.paymentId) : that.paymentId != null)
            return false;
        if (created != null ? !created.equals(that.created) : that.created != null) return false;
        if (paymentDetail != null ? !paymentDetail.equals(that.paymentDetail) : that.paymentDetail != null)
            return false;
        if (publicTradeMark != null ? !publicTradeMark.equals(that.publicTradeMark) : that.publicTradeMark != null)
            return false;
        if (amount != null ? !amount.equals(that.amount) : that.amount != null) return false;
        if (amountTackenClient != null ? !amountTackenClient.equals(that.amountTackenClient) : that.amountTackenClient != null)
            return false;
        return commissionDetail != null ? commissionDetail.equals(that.commissionDetail) : that.commissionDetail == null;

    }

    @Override
    public int hashCode() {
        // Combines the same nine fields used by equals with the usual multiply-by-31 scheme, using
        // 0 for null, so equal entries hash alike.
        int result = paymentId != null ? paymentId.hashCode() : 0;
        result = 31 * result + (created != null ? created.hashCode() : 0);
        result = 31 * result + (paymentDetail != null ? paymentDetail.hashCode() : 0);
        result = 31 * result + (publicTradeMark != null ? publicTradeMark.hashCode() : 0);
        result = 31 * result + (amount != null ? amount.hashCode() : 0);
        result = 31 * result + (amountTackenClient != null ? amountTackenClient.hashCode() : 0);
        result = 31 * result + paymentType;
        result = 31 * result + paymentStatus;
        result = 31 * result + (commissionDetail != null ? commissionDetail.hashCode() : 0);
        return result;
    }

    /**
     * Orders by last try date, newest first, as DateComparator does for created dates. A
     * non-PaymentHistoryItem argument or an unparseable date prints the stack trace and returns 0.
     */
    public int compareTo(Object obj) {
        try {
            DateTime dtLeft = DateTime.parse(getLastTryDate());
            DateTime dtRight = DateTime.parse(((PaymentHistoryItem) obj).getLastTryDate());
            return dtRight.compareTo(dtLeft);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

    }

}

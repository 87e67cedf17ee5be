/*
 * Holds the data of one payment or transfer. Gson maps it from JSON through the `@SerializedName`
 * keys, and it implements `Serializable` so the whole object can be passed around in one piece.
 * Many getters normalise raw values as they read them: null becomes `""`, the literal text
 * `"null"` counts as absent, secondary codes get a `";"` prefix, and the conversion rate is
 * reformatted to two decimals. Success is judged from the transaction code alone, while error text
 * is merged from two separate fields with a fallback message. A static factory builds a minimal
 * instance for a Telcell request without any JSON.
 */
package ru.zaldafen.puntopago.telcell.models.transfer.emoney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;

public class TransactionData implements Serializable {

    /**
     * Constant key string kept with the class; it is not used by any member shown here.
     */
    public static final String EXTRA = "transaction_data_extra";

    @SerializedName("card")
    private String card;

    @SerializedName("result")
    private Integer result;

    /**
     * Primitive flags start at false because the implicit no-arg constructor runs these
     * initializers, so a flag stays false when its key is missing from the JSON.
     */
    @SerializedName("isAnyBankAccount")
    private boolean anyBankAccount = false;

    /**
     * Unlike the other flags this is a `Boolean` wrapper, so it is null when the key is absent,
     * and unboxing the result of `getArmServices` then throws `NullPointerException`.
     */
    @SerializedName("isArmServices")
    private Boolean isArmServices;

    @SerializedName("isCoupon")
    private boolean isCoupon = false;

    @SerializedName("isCardToCard")
    private boolean cardToCard = false;

    @SerializedName("isPayout")
    private boolean isPayout = false;

    @SerializedName("isTelcellWallet")
    private boolean telcellWallet = false;

    @SerializedName("isFixSum")
    private boolean isFixSum = false;

    private boolean isOperatorPayment = false;

    @SerializedName("isSubEnabled")
    private boolean isSubEnabled = false;

    @SerializedName("isFavDisabled")
    private boolean isFavDisabled = false;

    @SerializedName("isTelcellRequest")
    private boolean isTelcellRequest = false;

    /**
     * The JSON key starts with a capital E. The field may stay null; `getInfoMap` covers that
     * case.
     */
    @SerializedName(value = "ExtendedInfo")
    private Map<String, String> infoMap;

    @SerializedName("invoiceId")
    private String invoiceId;

    @SerializedName("subscriptionId")
    private Integer subscriptionId;

    @SerializedName("paymentId")
    private Long paymentId;

    @SerializedName("partner")
    private Integer partner;

    @SerializedName("passport")
    private String passport;

    @SerializedName("productId")
    private String productId;

    @SerializedName("loan")
    private String loan;

    @SerializedName("mainPaymentDetail")
    private String mainPaymentDetail;

    @SerializedName("favoriteName")
    private String favoriteName;

    @SerializedName("name")
    private String name;

    @SerializedName("serviceId")
    private String serviceId;

    @SerializedName("desc")
    private String desc;

    /**
     * A non-empty value here is the only thing `isSuccess` checks.
     */
    @SerializedName("trans_code")
    private String transCode;

    @SerializedName("trans_code_1")
    private String tipTransCode;

    @SerializedName("error")
    private String error;

    @SerializedName(value ="operatorName")
    private String operatorName;

    @SerializedName("external_error")
    private String externalError;

    /**
     * The JSON key "sum" lands in `totalSum`, while "sumD" (below) is the amount without
     * commission.
     */
    @SerializedName("sum")
    private String totalSum;

    @SerializedName("sumWithTip")
    private String sumWithTip;

    @SerializedName("tip")
    private String tipToWaiter;

    /**
     * Each of the three base codes has two sub-codes. Base codes are returned raw, while sub-code
     * getters prefix a `";"` or return `""`.
     */
    @SerializedName("code1def")
    private String codeOne;
    @SerializedName("code1_1def")
    private String codeOneOne;
    @SerializedName("code1_2def")
    private String codeOneTwo;

    @SerializedName("code2def")
    private String codeTwo;
    @SerializedName("code2_1def")
    private String codeTwoOne;
    @SerializedName("code2_2def")
    private String codeTwoTwo;

    @SerializedName("code3def")
    private String codeThree;
    @SerializedName("code3_1def")
    private String codeThreeOne;
    @SerializedName("code3_2def")
    private String codeThreeTwo;

    @SerializedName(value ="sumD")
    private String noComSum;
    /**
     * Commission arrives as text and may be the literal string `"null"`, which both commission
     * getters treat as absent.
     */
    @SerializedName(value ="comD")
    private String commission;

    @SerializedName(value ="comDPr")
    private String commissionPercent;

    @SerializedName("shopId")
    private String shopId;

    @SerializedName("target")
    private String target;

    @SerializedName("propertyList")
    private List<PropertyValue> propertyValueList;

    private ArrayList<Pair<String, String>> extList = null;

    @SerializedName(value ="comment")
    private String comment;

    @SerializedName(value ="convertRate")
    private String convertRate;

    @SerializedName(value = "convertSum")
    private String convertSum;

    @SerializedName(value = "convertTarget")
    private String convertTarget;


    public void setError(String error) {
        this.error = error;
    }

    /**
     * Parses the stored text and returns it with two decimals using the default locale, so the
     * decimal separator can differ by device. "480.5" gives "480.50". Null makes `Double.valueOf`
     * throw, non-numeric text throws too, and both exceptions are swallowed; then the raw text is
     * returned, or `""` for null, so "abc" stays "abc".
     */
    public String getConvertRate() {
        Double rate = null;
        try {
            rate = Double.valueOf(convertRate);
        } catch (Exception ignored) {
        }
        if (rate != null) return String.format("%.2f", rate);
        return convertRate == null ? "" : convertRate;
    }



    public List<PropertyValue> getPropertyValueList() {
        return propertyValueList;
    }

    public void setPropertyValueList(List<PropertyValue> propertyValueList) {
        this.propertyValueList = propertyValueList;
    }

    public boolean isCardToCard() {
        return cardToCard;
    }

    public void setCardToCard(boolean cardToCard) {
        this.cardToCard = cardToCard;
    }

    public boolean isAnyBankAccount() {
        return anyBankAccount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setAnyBankAccount(boolean anyBankAccount) {
        this.anyBankAccount = anyBankAccount;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * Never returns null; a missing value becomes `""`.
     */
    public String getConvertSum() {
        return convertSum == null ? "" : convertSum;
    }

    public Boolean getArmServices() {
        return isArmServices;
    }

    public void setArmServices(Boolean armServices) {
        isArmServices = armServices;
    }

    public String getConvertTarget() {
        return convertTarget == null ? "" : convertTarget;
    }

    /**
     * Builds a request with no commission data: the same sum fills both the total and the
     * no-commission sum, and `mainPaymentDetail` is also copied into `codeOne`. Commission stays
     * null, so `getCommissionFormatted` gives "0.0" for such an instance.
     */
    public static TransactionData createTransactionDataForTelcellRequest(String sum, String mainPaymentDetail, String paymentText) {
        TransactionData transactionData = new TransactionData();
        transactionData.mainPaymentDetail = mainPaymentDetail;
        transactionData.totalSum = sum;
        transactionData.noComSum = sum;
        transactionData.comment = paymentText;
        transactionData.codeOne = mainPaymentDetail;
        transactionData.isTelcellRequest = true;
        return transactionData;
    }

    public String getFavoriteName() {
        return favoriteName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFavoriteName(String favoriteName) {
        this.favoriteName = favoriteName;
    }

    public String getMainPaymentDetail() {
        return mainPaymentDetail;
    }

    public void setMainPaymentDetail(String mainPaymentDetail) {
        this.mainPaymentDetail = mainPaymentDetail;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isTelcellRequest() {
        return isTelcellRequest;
    }

    public void setTelcellRequest(boolean telcellRequest) {
        isTelcellRequest = telcellRequest;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    /**
     * A missing map yields a new empty `HashMap` on every call, so entries put into that result
     * are not kept in this object.
     */
    public Map<String, String> getInfoMap() {
        return infoMap == null ? new HashMap<>() : infoMap;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Returns the sub-code with a leading `";"`, or `""` when it is null or empty, so appending
     * the result adds nothing when it is unset. "12" gives ";12". The five getters below follow
     * the same rule.
     */
    public String getCodeOneOne() {
        if (codeOneOne == null || codeOneOne.equals("")) return "";
        return ";" + codeOneOne;
    }

    public String getCodeTwoOne() {
        if (codeTwoOne == null || codeTwoOne.equals("")) return "";
        return ";" + codeTwoOne;
    }

    public String getCodeThreeOne() {
        if (codeThreeOne == null || codeThreeOne.equals("")) return "";
        return ";" + codeThreeOne;
    }

    public String getCodeOneTwo() {
        if (codeOneTwo == null || codeOneTwo.equals("")) return "";
        return ";" + codeOneTwo;
    }

    public String getCodeTwoTwo() {
        if (codeTwoTwo == null || codeTwoTwo.equals("")) return "";
        return ";" + codeTwoTwo;
    }

    public String getCodeThreeTwo() {
        if (codeThreeTwo == null || codeThreeTwo.equals("")) return "";
        return ";" + codeThreeTwo;
    }

    public String getCommissionPercent() {
        return commissionPercent;
    }

    /**
     * Returns nothing for null, empty, "null", "0" or "0.0"; any other text is wrapped as a
     * percentage, so "1.5" gives "(1.5%)". The checks are exact string matches, so "0.00" still
     * gives "(0.00%)".
     */
    public String getCommissionPercentFormatted() {
        if (commissionPercent == null || commissionPercent.equals("") || commissionPercent.equals("null") || commissionPercent.equals("0") || commissionPercent.equals("0.0")) {
            return "";
        } else {
            return "(" + commissionPercent + "%)";
        }
    }

    public boolean isFavDisabled() {
        return isFavDisabled;
    }

    public void setFavDisabled(boolean favDisabled) {
        isFavDisabled = favDisabled;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public boolean isOperatorPayment() {
        return isOperatorPayment;
    }

    public void setOperatorPayment(boolean operatorPayment) {
        isOperatorPayment = operatorPayment;
    }

    public boolean isFixSum() {
        return isFixSum;
    }

    public void setFixSum(boolean fixSum) {
        isFixSum = fixSum;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public void setTipTransCode(String tipTransCode) {
        this.tipTransCode = tipTransCode;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public Integer getPartner() {
        return partner;
    }

    public void setPartner(Integer partner) {
        this.partner = partner;
    }

    public boolean isSubEnabled() {
        return isSubEnabled;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public void setNoComSum(String noComSum) {
        this.noComSum = noComSum;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public boolean isPayout() {
        return isPayout;
    }

    public void setPayout(boolean payout) {
        isPayout = payout;
    }

    public boolean isTelcellWallet() {
        return telcellWallet;
    }

    public void setTelcellWallet(boolean telcellWallet) {
        this.telcellWallet = telcellWallet;
    }

    public String getTarget() {
        return target;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public boolean isCoupon() {
        return isCoupon;
    }

    public void setCoupon(boolean coupon) {
        isCoupon = coupon;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Only a non-null, non-empty `transCode` counts as success; `result`, `error` and
     * `externalError` are not consulted.
     */
    public boolean isSuccess() {
        return transCode != null && !transCode.equals("");
    }

    public Integer getResult() {
        return result;
    }

    public String getExternalError() {
        return externalError;
    }

    public String getTransCode() {
        return transCode;
    }

    public String getTipTransCode() {
        return tipTransCode;
    }

    public String getError() {
        return error;
    }

    public String getTotalSum() {
        return totalSum;
    }

    public void setTipToWaiter(String tipToWaiter) {
        this.tipToWaiter = tipToWaiter;
    }

    public String getTipToWaiter() {
        return tipToWaiter;
    }

    public String getSumWithTip() {
        return sumWithTip;
    }

    public void setSumWithTip(String sumWithTip) {
        this.sumWithTip = sumWithTip;
    }

    public void setCodeOne(String codeOne) {
        this.codeOne = codeOne;
    }

    public void setCodeTwo(String codeTwo) {
        this.codeTwo = codeTwo;
    }

    public void setCodeThree(String codeThree) {
        this.codeThree = codeThree;
    }

    public String getNoComSum() {
        return noComSum;
    }

    public String getCodeOne() {
        return codeOne;
    }

    public void setCodeOneOne(String codeOneOne) {
        this.codeOneOne = codeOneOne;
    }

    public void setCodeTwoOne(String codeTwoOne) {
        this.codeTwoOne = codeTwoOne;
    }

    public void setCodeThreeOne(String codeThreeOne) {
        this.codeThreeOne = codeThreeOne;
    }

    public void setCodeOneTwo(String codeOneTwo) {
        this.codeOneTwo = codeOneTwo;
    }

    public void setCodeTwoTwo(String codeTwoTwo) {
        this.codeTwoTwo = codeTwoTwo;
    }

    public void setCodeThreeTwo(String codeThreeTwo) {
        this.codeThreeTwo = codeThreeTwo;
    }

    public String getCodeTwo() {
        return codeTwo;
    }

    public String getCodeThree() {
        return codeThree;
    }

    /**
     * Turns the literal "null" into a real null, so callers need only a null check.
     */
    public String getCommission() {
        return commission != null && !commission.equals("null") ? commission : null;
    }

    /**
     * Same check as `getCommission`, but it falls back to "0.0" instead of null, so the result can
     * be shown directly.
     */
    public String getCommissionFormatted() {
        return commission != null && !commission.equals("null") ? commission : "0.0";
    }

    /**
     * True when at least one of `error` or `externalError` holds real text, meaning neither null,
     * empty nor the literal "null".
     */
    public boolean isErrorMessage() {
        return !((externalError == null || externalError.equals("") || externalError.equals("null")) &&
                (error == null || error.equals("") || error.equals("null")));
    }

    /**
     * Uses the app's generic retry-later text from the `Strings` singleton as the fallback.
     */
    public String getErrorMessageFull() {
        return getErrorMessageFull(Strings.getInstance().errorRepeatLater());
    }

    /**
     * With both messages present it joins them as error, newline, `externalError`; otherwise it
     * returns whichever one is usable, `error` first. For example, error "Declined" with
     * `externalError` "null" returns "Declined", and two unusable values return
     * `defaultErrorMessage`.
     */
    public String getErrorMessageFull(String defaultErrorMessage) {
        if (externalError != null && !externalError.equals("") && !externalError.equals("null") &&
                error != null && !error.equals("") && !error.equals("null")) {
            return error + "\n" + externalError;
        }

        if (error != null && !error.equals("") && !error.equals("null")) return error;

        if (externalError != null && !externalError.equals("") && !externalError.equals("null"))
            return externalError;

        return defaultErrorMessage;
    }

    /**
     * One-way switch: there is no setter that turns the flag back off.
     */
    public void setSubEnabled() {
        this.isSubEnabled = true;
    }

    /**
     * Returns the stored list itself, or null when nothing was set.
     */
    public ArrayList<Pair<String, String>> getExtList() {
        return extList;
    }

    public void setExtList(ArrayList<Pair<String, String>> extList) {
        this.extList = extList;
    }
}

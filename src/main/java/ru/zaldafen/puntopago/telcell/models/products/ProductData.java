/*
 * Models a payable product as Gson reads it from JSON through the @SerializedName mappings, and as
 * Java serialization stores it. The top-level object holds limits, rate, display and identity
 * fields. The nested ProductPaymentDetail, Product, PropertySchema, Property and Input chain holds
 * the scenario, the localized resources and the per-field input definitions. Most query methods
 * walk that chain behind null guards: scenario predicates compare Product.uiScenario with
 * constants, requisite helpers pick properties by ServerConvert group and index or by extended
 * parameter keys, and text helpers resolve titles through Product.resources. Each nested
 * writeObject/readObject pair uses one fixed field order, so changing either side alone breaks
 * stored data.
 */
package ru.zaldafen.puntopago.telcell.models.products;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.api.API;
import ru.zaldafen.puntopago.telcell.models.ArmCustomRequestBody;
import ru.zaldafen.puntopago.telcell.models.KeyValue;
import ru.zaldafen.puntopago.telcell.models.customApi.RequestBody;

/**
 * ProductData has no writeObject/readObject of its own, so the runtime's default serialization
 * writes its fields, while the nested types below choose their own stream format.
 */
public class ProductData implements Cloneable, Serializable {

    /**
     * EXTRA is a plain key string. PAYOUT_REQUEST and GLOBAL_CREDIT are also uiScenario values,
     * tested by isPayoutRequest and isGlobalCredit.
     */
    public static final String EXTRA = "product_data_extra";
    public static final String PAYOUT_REQUEST = "PayoutRequest";
    public static final String GLOBAL_CREDIT = "GlobalCredit";

    /**
     * Integer type codes for callers; no method in this class reads them.
     */
    public static final int DEFAULT_TYPE = 0;
    public static final int PAYOUT_TYPE = 1;
    public static final int TRANSFER_TYPE = 2;
    /**
     * Values compared with Product.uiScenario by the is... predicates. ARMENIAN_MOBILE_PERSONAL is
     * the exception: checkKey compares it with Product.key.
     */
    private static final String GRID_FROM_OPERATOR = "GetRequisitesGridFromOperatorResponse";
    private static final String TYPED_SCREEN = "TypedScreenInputPropertySelectByClient";
    private static final String FIX_SUM = "AccountAmountSelectByClient";
    private static final String QR_CODE = "PaymentByInvoice";
    private static final String ARM_SERVICE = "ArmPublicServices";
    private static final String TELCELL_ID = "TelcellPurseBuyerId";
    private static final String YEREVAN_MUNICIPALITY = "YerevanMunicipality";
    private static final String ARPI_NET = "Arpinet";
    private static final String ASWA = "ASWA";
    private static final String CURRENCY_EXCHANGE = "CurrencyExchange";
    private static final String BAZAR_BLOT_CLUB = "BazarBlotClub";
    private static final String MOGO = "MogoFinance";
    private static final String CARD_TO_CARD = "Card2Card";
    private static final String VARKS_EXTENSION = "VarksExtension";
    private static final String CREDIT_ONLINE = "OnlineCredit";
    private static final String BON_WALLET = "BonPurse";
    private static final String SEVAN_COUPON = "DiscountCouponSevan";
    private static final String ANY_BANK_ACCOUNT = "BankAccountTransfer2";
    private static final String SHANT_DIGITAL_TV = "ShantDigitalTV";
    private static final String INECOBANKCREDIT = "InecobankCredit";
    private static final String YEREVAN_MUNICIPALITY_2021 = "YerevanMunicipality2021";
    private static final String ARMENIAN_MOBILE = "ArmenianMobile";
    private static final String ARMENIAN_MOBILE_PERSONAL = "ArmenianMobilePersonal";
    private static final String STEP_BY_PASS = "StepByPass";
    private static final String TABLE_PROPERTY = "TableProperty";
    public String fixedAmount;
    @SerializedName("Name")
    private String name;
    @SerializedName("Id")
    private Long operatorId;
    @SerializedName("SubscriptionEnabled")
    private Boolean isSubEnabled;
    @SerializedName("FavoritesDisabled")
    private Boolean isFavoritesDisabled = isSubEnabled = false;
    @SerializedName("IdentPermission")
    private ArrayList<Integer> identPermission;
    @SerializedName("ServiceId")
    private Long serviceId;
    @SerializedName("ProductDetails")
    private ArrayList<Detail> details;
    @SerializedName("MinAmount")
    private Double minAmount;
    @SerializedName("MaxAmount")
    private Double maxAmount;
    /**
     * rate and rateType are primitives, so a product whose JSON lacks them reports 0.
     */
    @SerializedName("Rate")
    private float rate;
    @SerializedName("RateType")
    private int rateType;
    /**
     * When these string overrides parse as numbers, getMinAmount and getMaxAmount prefer them to
     * the JSON MinAmount and MaxAmount values.
     */
    public String minAmountFixed;
    public String maxAmountFixed;
    /**
     * Root of the nested chain that the scenario, requisite and text helpers read. Most of those
     * helpers return a neutral value (false, null, "" or an empty list) when it or its product is
     * null.
     */
    @SerializedName("ProductPaymentDetails")
    public ProductPaymentDetail productPaymentDetail;

    public int uid;

    /**
     * Product logo on the payment screen; absent values take that screen's defaults.
     */
    @SerializedName("InfoUrl")
    public String infoUrl;
    @SerializedName("ProductImageSizeX")
    public Integer productImageSizeX;
    @SerializedName("ProductImageSizeY")
    public Integer productImageSizeY;
    @SerializedName("ProductImageMarginLeft")
    public String productImageMarginLeft;
    @SerializedName("ProductImageMarginTop")
    public String productImageMarginTop;
    @SerializedName("ProductImageMarginRight")
    public String productImageMarginRight;
    @SerializedName("ProductImageMarginBottom")
    public String productImageMarginBottom;
    @SerializedName("ProductImageAlignment")
    public Integer productImageAlignment;
    /**
     * Defaults to 0 rather than null when the JSON has no ImageResId.
     */
    @SerializedName("ImageResId")
    public Integer imageResId = 0;
    @SerializedName("ImageBackgroundAlpha")
    public Boolean imageBackgroundAlpha;

    @SerializedName("RetailerId")
    public String retailerId;
    /**
     * Primitive, so it is false when the JSON omits it.
     */
    @SerializedName("EntryIdAfterTopUp")
    public boolean isentryIdAfterTopUp;
    @SerializedName("PayoutReceiverIdentification")
    public Boolean payoutReceiverIdentification;
    @SerializedName("CreditInfo")
    public CreditInfo creditInfo;

    /**
     * No custom stream methods, so idAgent goes through default serialization together with
     * ProductData.
     */
    public static class CreditInfo implements Serializable {
        @SerializedName("IdAgent")
        public String idAgent;
    }

    public ArrayList<String> getSearchTags() {
        return searchTags;
    }

    public void setSearchTags(ArrayList<String> searchTags) {
        this.searchTags = searchTags;
    }

    @SerializedName("SearchTags")
    private ArrayList<String> searchTags;


    public void setServiceId(Long serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * Object.clone copies the field values only, so the copy shares its lists, details and
     * productPaymentDetail graph with the original. Changing a nested object through one instance
     * is visible through the other.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        // Only name and serviceId appear, enough to tell products apart in logs.
        return "name: " + name + ", serviceId: " + serviceId;
    }

    /**
     * Never returns null. A missing productPaymentDetail or product makes the chained access
     * throw, and the catch returns a new empty list; a null list gives an empty list too.
     * Otherwise it returns the product's own list, so edits to it change the product.
     */
    public List<ExtendedParameter> getExtendedParameters() {
        try {
            ArrayList<ExtendedParameter> extendedParameters = productPaymentDetail.product.getExtendedParameters();
            if (extendedParameters == null)
                extendedParameters = new ArrayList<>();

            return extendedParameters;
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    /**
     * Same contract as getExtendedParameters: a null link anywhere in
     * productPaymentDetail.product.propertySchema gives an empty list through the catch, and
     * otherwise the schema's live list is returned.
     */
    public List<ProductPaymentDetail.Product.PropertySchema.Property> getProperties() {
        try {
            ArrayList<ProductPaymentDetail.Product.PropertySchema.Property> properties = productPaymentDetail.product.propertySchema.properties;
            if (properties == null)
                properties = new ArrayList<>();

            return properties;
        } catch (Exception exception) {
            return new ArrayList<>();
        }
    }

    /**
     * Resolves the product's Name through its resources (see Product.getResourceText), giving ""
     * when no product data is present.
     */
    public String getProductNameFromRes() {
        if (productPaymentDetail != null && productPaymentDetail.product != null)
            return productPaymentDetail.product.getNameProductFromResource();

        return "";
    }

    /**
     * The main requisite is the first property whose ServerConvert has both group 0 and index 0.
     * Its title is resolved through the resources, and "" is returned when no property qualifies
     * or the chain is incomplete.
     */
    public String getMainRequisiteHint() {
        if (productPaymentDetail != null && productPaymentDetail.product != null &&
                productPaymentDetail.product.propertySchema != null &&
                productPaymentDetail.product.propertySchema.properties != null) {
            for (ProductPaymentDetail.Product.PropertySchema.Property property : productPaymentDetail.product.propertySchema.properties)
                if (property.serverConvert != null && property.serverConvert.group == 0 && property.serverConvert.index == 0)
                    return productPaymentDetail.product.getPromptText(property);
        }

        return "";
    }

    public void setOperatorId(Long operatorId) {
        this.operatorId = operatorId;
    }

    public Boolean isSubEnabled() {
        return isSubEnabled;
    }

    public void setSubEnabled(Boolean subEnabled) {
        isSubEnabled = subEnabled;
    }

    public Boolean getFavoritesDisabled() {
        return isFavoritesDisabled;
    }

    public void setFavoritesDisabled(Boolean favoritesDisabled) {
        isFavoritesDisabled = favoritesDisabled;
    }

    public ArrayList<Integer> getIdentPermission() {
        return identPermission;
    }

    public void setIdentPermission(ArrayList<Integer> identPermission) {
        this.identPermission = identPermission;
    }

    public Long getOperatorId() {
        return operatorId;
    }

    public Long getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Detail> getDetails() {
        return details;
    }

    public void setDetails(ArrayList<Detail> details) {
        this.details = details;
    }

    /**
     * Starts from the JSON minAmount and replaces it with minAmountFixed when that string parses.
     * Example: minAmount 100.0 with minAmountFixed "250" gives 250.0. With "abc", parseDouble
     * throws, the empty catch swallows it and 100.0 is returned. With no override set, the result
     * is minAmount itself, which may be null.
     */
    public Double getMinAmount() {
        Double amount = minAmount;
        try {
            if (minAmountFixed != null) {
                amount = Double.parseDouble(minAmountFixed);
            }
        } catch (Exception e) {
        }
        return amount;
    }

    public void setMinAmount(Double minAmount) {
        this.minAmount = minAmount;
    }

    /**
     * Mirrors getMinAmount: maxAmountFixed wins when it parses, otherwise maxAmount, possibly
     * null, is returned unchanged.
     */
    public Double getMaxAmount() {
        Double amount = maxAmount;
        try {
            if (maxAmountFixed != null) {
                amount = Double.parseDouble(maxAmountFixed);
            }
        } catch (Exception e) {
        }
        return amount;
    }

    public void setMaxAmount(Double maxAmount) {
        this.maxAmount = maxAmount;
    }

    /**
     * These four accessors read only the first Detail. An empty or null list, or a null first
     * entry, gives 0 for the indexes and null for the prompt and mask.
     */
    public long getIndex() {
        return (details != null && !details.isEmpty() && details.get(0) != null) ? details.get(0).index : 0;
    }

    public long getGroupIndex() {
        return (details != null && !details.isEmpty() && details.get(0) != null) ? details.get(0).groupIndex : 0;
    }

    public String getPrompt() {
        return (details != null && !details.isEmpty() && details.get(0) != null) ? details.get(0).prompt : null;
    }

    public String getMask() {
        return (details != null && !details.isEmpty() && details.get(0) != null) ? details.get(0).mask : null;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getRateType() {
        return rateType;
    }

    public void setRateType(int rateType) {
        this.rateType = rateType;
    }

    /**
     * Scans only the product-level extended parameters and returns the value of the first one
     * keyed "CustomApiMethod", or null when the chain is incomplete or no key matches.
     * getRequsiteBody uses the result as the request's api key.
     */
    public String getRequisiteFromResponse() {
        if (getProductPaymentDetail() != null && getProductPaymentDetail().product != null && getProductPaymentDetail().product.extendedParameters != null) {
            for (ExtendedParameter parameter : getProductPaymentDetail().product.extendedParameters) {
                if (parameter.key.equals("CustomApiMethod")) {
                    return parameter.value;
                }
            }
        }
        return null;
    }

    public boolean isArmPublicServices() {
        return checkUiScenario(ARM_SERVICE);
    }

    public boolean isUiScenarioOption() {
        return checkUiScenario(TYPED_SCREEN);
    }

    public boolean isUiScenarioGridOption() {
        return checkUiScenario(GRID_FROM_OPERATOR);
    }

    /**
     * Expects productPaymentDetail and its product to be set, because it reads them without the
     * guards that checkScenario applies. It returns true only on an exact, case-sensitive match.
     */
    private boolean checkUiScenario(String name) {
        return getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(name);
    }

    /**
     * Looser than getMainRequisiteHint: any index within group 0 qualifies, but the property must
     * be non-null and have a title. The result is the resolved title, or null for an empty list,
     * no match or an incomplete chain.
     */
    public String getMainRequisiteName() {
        if (productPaymentDetail != null && productPaymentDetail.product != null && productPaymentDetail.product.propertySchema != null &&
                productPaymentDetail.product.propertySchema.properties != null) {
            List<ProductPaymentDetail.Product.PropertySchema.Property> properties = productPaymentDetail.product.propertySchema.properties;
            if (properties.isEmpty())
                return null;

            for (ProductPaymentDetail.Product.PropertySchema.Property property : properties)
                if (property != null && property.serverConvert != null && property.serverConvert.group == 0 && property.title != null)
                    return getProductPaymentDetail().product.getPromptText(property);
        }

        return null;
    }

    public ProductPaymentDetail getProductPaymentDetail() {
        return productPaymentDetail;
    }

    public void setProductPaymentDetail(ProductPaymentDetail productPaymentDetail) {
        this.productPaymentDetail = productPaymentDetail;
    }

    public boolean isQrCode() {
        return checkUiScenario(QR_CODE);
    }

    /**
     * Returns the grids of the first property whose own getPacketsGrids is non-null, which
     * requires that property's uiType to be "PacketsGrid". The result is null when no property
     * qualifies or the schema is missing or empty.
     */
    public List<PacketsGrid> getPacketsGrids() {
        if (getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.propertySchema != null &&
                getProductPaymentDetail().product.propertySchema.properties != null && !getProductPaymentDetail().product.propertySchema.properties.isEmpty()) {
            for (ProductPaymentDetail.Product.PropertySchema.Property property : getProductPaymentDetail().product.propertySchema.properties) {
                List<PacketsGrid> packetsGrids = property.getPacketsGrids();
                if (packetsGrids != null)
                    return packetsGrids;
            }
        }

        return null;
    }

    /**
     * Compares against the product scenario "Packet". This differs from the property-level uiType
     * "PacketsGrid" tested by Property.isPacketGrid, so the two checks answer different questions.
     */
    public boolean isPacketGrid() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("Packet");
    }

    public boolean isDefaultPrecheck() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("DefaultPrecheck");
    }

    public boolean isDefault() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("Default");
    }


    /**
     * True only when uiScenario is exactly FIX_SUM; each predicate here matches one scenario
     * value, so at most one of them holds for a given product, apart from the key-based
     * isArmenianMobilePersonal.
     */
    public boolean isFixSum() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(FIX_SUM);
    }

    public boolean isDiscountCoupon() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("DiscountCoupon");
    }

    public boolean isPartnerPayout() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("PartnerPayout");
    }

    public boolean isTelcellWallet() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("TelcellPurse");
    }

    public boolean isTelcellId() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null
                && getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(TELCELL_ID);
    }

    public boolean isRoadPolice() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("RoadPolice");
    }

    public boolean isArmParking() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals("ArmParking");
    }

    /**
     * Exact comparison, so a product with the YEREVAN_MUNICIPALITY_2021 scenario answers false
     * here and true only in isYerevanMunicipality2021.
     */
    public boolean isYerevanMunicipality() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(YEREVAN_MUNICIPALITY);
    }

    public boolean isAswa() {
        return checkScenario(ASWA);
    }

    public boolean isArpiNet() {
        return checkScenario(ARPI_NET);
    }

    public boolean isCurrencyExchange() {
        return checkScenario(CURRENCY_EXCHANGE);
    }

    public boolean isBazarBlot() {
        return checkScenario(BAZAR_BLOT_CLUB);
    }

    public boolean isMogo() {
        return checkScenario(MOGO);
    }

    public boolean isCardToCard() {
        return checkScenario(CARD_TO_CARD);
    }

    public boolean isVarksExtension() {
        return checkScenario(VARKS_EXTENSION);
    }

    public boolean isCreditOnline() {
        return checkScenario(CREDIT_ONLINE);
    }

    public boolean isStepByPass() {
        return checkScenario(STEP_BY_PASS);
    }

    public boolean isTableProperty() {
        return checkScenario(TABLE_PROPERTY);
    }

    public boolean isBonWallet() {
        return checkScenario(BON_WALLET);
    }

    public boolean isPayoutRequest() {
        return checkScenario(PAYOUT_REQUEST);
    }

    /**
     * Tests the scenario alone, so it is also true for every product that isArmenianMobilePersonal
     * accepts.
     */
    public boolean isArmenianMobile() {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(ARMENIAN_MOBILE);
    }
    /**
     * Needs both conditions: uiScenario equal to ARMENIAN_MOBILE and Product.key equal to
     * ARMENIAN_MOBILE_PERSONAL. A product with the right scenario but another key is plain
     * Armenian mobile.
     */
    public boolean isArmenianMobilePersonal() {
        return checkScenario(ARMENIAN_MOBILE) && checkKey(ARMENIAN_MOBILE_PERSONAL);
    }

    public boolean isSevanCoupon() {
        return checkScenario(SEVAN_COUPON);
    }

    public boolean isAnyBankAccount() {
        return checkScenario(ANY_BANK_ACCOUNT);
    }

    public boolean isShantTv() {
        return checkScenario(SHANT_DIGITAL_TV);
    }

    public boolean isInecoCredit() {
        return checkScenario(INECOBANKCREDIT);
    }

    public boolean isGlobalCredit() {
        return checkScenario(GLOBAL_CREDIT);
    }
    public boolean isYerevanMunicipality2021() {
        return checkScenario(YEREVAN_MUNICIPALITY_2021);
    }

    /**
     * Null-guarded scenario comparison behind most is... predicates. It returns false as soon as
     * any link or the scenario itself is missing.
     */
    private boolean checkScenario(String scenario) {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.uiScenario != null && getProductPaymentDetail().product.uiScenario.equals(scenario);
    }

    /**
     * Same guarded pattern as checkScenario, but compares Product.key instead of uiScenario.
     */
    private boolean checkKey(String key) {
        return getProductPaymentDetail() != null && getProductPaymentDetail().product != null &&
                getProductPaymentDetail().product.key != null && getProductPaymentDetail().product.key.equals(key);
    }
    /**
     * Builds a custom-API request from the user's number. The api key comes from the product's
     * CustomApiMethod parameter. The number goes under the parameter name from the first property
     * carrying CustomApiParamName. Example: a property parameter CustomApiParamName with value
     * "account" and number "12345" puts "account" → "12345" into the params.
     */
    public RequestBody getRequsiteBody(String number) {
        RequestBody body = new RequestBody();
        // Null when the product has no CustomApiMethod parameter; the two-argument overload
        // replaces it with a caller-supplied key.
        body.setApiKey(getRequisiteFromResponse());
        ExtendedParameter extendedParameter = null;
        if (getProductPaymentDetail() != null && getProductPaymentDetail().product != null && getProductPaymentDetail().product.propertySchema != null &&
                getProductPaymentDetail().product.propertySchema.properties != null) {
            // the first property carrying a custom api parameter name wins
            search:
            for (ProductPaymentDetail.Product.PropertySchema.Property property : getProductPaymentDetail().product.propertySchema.properties) {
                if (property != null && property.extendedParameters != null) {
                    for (ExtendedParameter parameter : property.extendedParameters)
                        if (parameter.key.equals("CustomApiParamName")) {
                            extendedParameter = parameter;
                            break search;
                        }
                }
            }
        }
        // With no CustomApiParamName on any property, nothing is added, so the body carries only
        // the api key.
        if (extendedParameter != null)
            body.getParams().put(extendedParameter.value, number);
        return body;
    }

    /**
     * Variant that identifies the request by serviceId and takes the parameter name only from the
     * property whose id equals propertyId. That property must also carry CustomApiParamName,
     * otherwise the params stay untouched.
     */
    public ArmCustomRequestBody getRequsiteBodyForArm(String propertyId, String number) {
        ArmCustomRequestBody body = new ArmCustomRequestBody();
        body.setId(serviceId);
        ExtendedParameter extendedParameter = null;
        if (getProductPaymentDetail() != null && getProductPaymentDetail().product != null && getProductPaymentDetail().product.propertySchema != null &&
                getProductPaymentDetail().product.propertySchema.properties != null) {
            search:
            for (ProductPaymentDetail.Product.PropertySchema.Property property : getProductPaymentDetail().product.propertySchema.properties) {
                // Each property in the list needs a non-null id, because the comparison calls
                // equals on property.id.
                if (property.id.equals(propertyId) && property.extendedParameters != null) {
                    for (ExtendedParameter parameter : property.extendedParameters)
                        if (parameter.key.equals("CustomApiParamName")) {
                            extendedParameter = parameter;
                            break search;
                        }
                }

            }
        }
        if (extendedParameter != null)
            body.getParams().put(extendedParameter.value, number);
        return body;
    }

    /**
     * Reuses the one-argument builder for the params, then overwrites whatever api key it derived
     * with the supplied one.
     */
    public RequestBody getRequsiteBody(String apiKey, String number) {
        RequestBody body = getRequsiteBody(number);
        body.setApiKey(apiKey);
        return body;
    }


    /**
     * One input detail from the JSON ProductDetails array; ProductData's index, group, prompt and
     * mask accessors read the first of these.
     */
    public static class Detail implements Serializable {
        @SerializedName("GroupIndex")
        private long groupIndex;
        @SerializedName("Index")
        private long index;
        @SerializedName("Prompt")
        private String prompt;
        @SerializedName("Mask")
        private String mask;

        /**
         * The only constructor, so every field is given at creation, though setters allow later
         * changes.
         */
        public Detail(long groupIndex, long index, String prompt, String mask) {
            this.groupIndex = groupIndex;
            this.index = index;
            this.prompt = prompt;
            this.mask = mask;
        }

        public long getGroupIndex() {
            return groupIndex;
        }

        public void setGroupIndex(long groupIndex) {
            this.groupIndex = groupIndex;
        }

        public long getIndex() {
            return index;
        }

        public void setIndex(long index) {
            this.index = index;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        /**
         * Writes the two longs and then the two strings. readObject must consume them in exactly
         * this order and with matching primitive reads.
         */
        private void writeObject(ObjectOutputStream outputStream) throws IOException {
            outputStream.writeLong(this.groupIndex);
            outputStream.writeLong(this.index);
            outputStream.writeObject(this.prompt);
            outputStream.writeObject(this.mask);
        }

        private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
            this.groupIndex = inputStream.readLong();
            this.index = inputStream.readLong();
            this.prompt = (String) inputStream.readObject();
            this.mask = (String) inputStream.readObject();
        }

        @Override
        public String toString() {
            return "Detail{" +
                    "groupIndex=" + groupIndex +
                    ", index=" + index +
                    ", prompt='" + prompt + '\'' +
                    ", mask='" + mask + '\'' +
                    '}';
        }
    }

    /**
     * Thin wrapper whose only content is the Product. Its stream format is the single Product
     * object.
     */
    public static class ProductPaymentDetail implements Serializable {

        @SerializedName("Product")
        public Product product;


        private void writeObject(ObjectOutputStream outputStream) throws IOException {
            outputStream.writeObject(this.product);
        }

        private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
            this.product = (Product) inputStream.readObject();
        }

        /**
         * Holds the scenario, localized resources, property schema, custom API list and extended
         * parameters. Almost every ProductData query ends up reading one of these.
         */
        public static class Product implements Serializable {

            @SerializedName("Id")
            public long id;
            @SerializedName("Key")
            public String key;
            @SerializedName("Name")
            public String name;
            /**
             * The scenario string that every ProductData is... predicate compares exactly and
             * case-sensitively.
             */
            @SerializedName("UiScenario")
            public String uiScenario;
            @SerializedName("Description")
            private String description;
            @SerializedName("CustomApi")
            public ArrayList<CustomApi> customApi;
            @SerializedName("Resources")
            public ArrayList<Resource> resources;
            @SerializedName("PropertySchema")
            public PropertySchema propertySchema;
            @SerializedName("ExtendedParameters")
            private ArrayList<ExtendedParameter> extendedParameters;

            public String getDescription() {
                return description;
            }

            public ArrayList<CustomApi> getCustomApi() {
                return customApi;
            }

            public void setCustomApi(ArrayList<CustomApi> customApi) {
                this.customApi = customApi;
            }

            public void setExtendedParameters(ArrayList<ExtendedParameter> extendedParameters) {
                this.extendedParameters = extendedParameters;
            }

            public ArrayList<ExtendedParameter> getExtendedParameters() {
                return extendedParameters;
            }

            /**
             * True only when a parameter with the given key has the exact value "True" (capital
             * T). Scanning stops at the first such match. A null list gives false.
             */
            public boolean isTagTrue(String tag) {
                if (extendedParameters == null)
                    return false;
                for (ExtendedParameter extendedParameter : extendedParameters) {
                    if (extendedParameter.key.equals(tag) && extendedParameter.value.equals("True")) {
                        return true;
                    }
                }
                return false;
            }


            public ArrayList<Resource> getResources() {
                return resources;
            }

            public void setResources(ArrayList<Resource> resources) {
                this.resources = resources;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            /**
             * Resolves a property's title through getResourceText; a null property gives "".
             */
            public String getPromptText(PropertySchema.Property property) {
                if (property != null)
                    return getResourceText(property.title);
                else return "";
            }

            public String getNameProductFromResource() {
                return getResourceText(name);
            }

            /**
             * Returns the localized name only when it differs from the raw name with its markers
             * removed. Example: name "{{&Title}}" gives namePlain "Title". If a resource maps
             * "Title" to "Pay", "Pay" is returned; if no resource matches, lookup returns "Title",
             * equal to namePlain, so the result is "". Needs a non-null name.
             */
            public String getNameProductForButton() {
                String namePlain = name.replaceAll("\\{\\{\\&", "").replaceAll("\\}\\}", "");
                String nameProdFromRes = getNameProductFromResource();
                if (namePlain.equals(nameProdFromRes))
                    return "";

                return nameProdFromRes;
            }

            /**
             * Looks for FractionalSum with the exact lowercase value "true", unlike isTagTrue,
             * which expects "True".
             */
            public boolean isFractionalSum() {
                if (extendedParameters == null)
                    return false;
                for (ExtendedParameter extendedParameter : extendedParameters) {
                    if (extendedParameter.key.equals("FractionalSum") && extendedParameter.value.equals("true"))
                        return true;
                }
                return false;
            }

            /**
             * Strips the "{{&" and "}}" markers and uses the remainder both as lookup key and as
             * the fallback result. A null id gives "". Example: "{{&Pay}}" becomes "Pay"; if the
             * resource "Pay" has values with locales "en-US" and "ru-RU" and the api language is
             * "ru", the loop stops on the second value.
             */
            public String getResourceText(String imageId) {
                if (imageId == null)
                    return "";

                // Both markers are removed wherever they occur, not only at the ends, so a key
                // containing them in the middle is joined up before matching.
                imageId = imageId.replaceAll("\\{\\{\\&", "").replaceAll("\\}\\}", "");
                String result = imageId;

                // falls back to the last value when no locale matches the api language
                if (resources != null && !resources.isEmpty())
                    for (Resource resource : resources) {
                        // Only the first resource with a matching key is consulted; later
                        // resources with the same key are ignored.
                        if (resource.key.equals(imageId)) {
                            String lang = API.getApiLanguage();

                            // A matching resource with an empty values list leaves result as the
                            // stripped key.
                            for (Resource.Value value : resource.values) {
                                result = value.value;
                                if (value.locale != null && value.locale.contains(lang))
                                    break;
                            }
                            break;
                        }
                    }
                return result;
            }

            /**
             * Returns the first parameter keyed SkipPropertyConfig, or null when there is none or
             * the list is absent.
             */
            public ExtendedParameter getSkipPropExtendedParam() {
                ExtendedParameter result = null;
                if (extendedParameters == null)
                    return null;
                for (ExtendedParameter parameter : extendedParameters)
                    if (parameter.key.equals("SkipPropertyConfig")) {
                        result = parameter;
                        break;
                    }

                return result;
            }

            /**
             * Expects propertySchema and its properties list to be non-null, since both are read
             * without guards. It returns true on the first property whose uiType equals the
             * argument exactly.
             */
            public boolean hasUiType(String uiType) {
                for (PropertySchema.Property property : propertySchema.properties)
                    if (property.uiType != null && property.uiType.equals(uiType))
                        return true;
                return false;
            }

            /**
             * Same precondition as hasUiType; returns the first property with any uiType set,
             * whatever its value, or null.
             */
            public PropertySchema.Property getPropertyWithUiType() {
                for (PropertySchema.Property property : propertySchema.properties)
                    if (property.uiType != null)
                        return property;
                return null;
            }

            /**
             * Field order here is id, key, name, uiScenario, description, resources,
             * propertySchema, customApi, extendedParameters. customApi comes after propertySchema
             * rather than in declaration order, and readObject must follow this sequence exactly.
             */
            private void writeObject(ObjectOutputStream outputStream) throws IOException {
                outputStream.writeLong(this.id);
                outputStream.writeObject(this.key);
                outputStream.writeObject(this.name);
                outputStream.writeObject(this.uiScenario);
                outputStream.writeObject(this.description);
                outputStream.writeObject(this.resources);
                outputStream.writeObject(this.propertySchema);
                outputStream.writeObject(this.customApi);
                outputStream.writeObject(this.extendedParameters);
            }

            /**
             * The unchecked casts trust that the stream was produced by writeObject above. A
             * stream written in any other order fails with a ClassCastException or yields
             * mismatched fields.
             */
            private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                this.id = inputStream.readLong();
                this.key = (String) inputStream.readObject();
                this.name = (String) inputStream.readObject();
                this.uiScenario = (String) inputStream.readObject();
                this.description = (String) inputStream.readObject();
                this.resources = (ArrayList<Resource>) inputStream.readObject();
                this.propertySchema = (PropertySchema) inputStream.readObject();
                this.customApi = (ArrayList<CustomApi>) inputStream.readObject();
                this.extendedParameters = (ArrayList<ExtendedParameter>) inputStream.readObject();
            }


            /**
             * One custom API call description. order is a boxed Integer, so it may be null and is
             * written as an object.
             */
            public static class CustomApi implements Serializable {

                @SerializedName("Api")
                public String api;
                @SerializedName("Method")
                public String method;
                @SerializedName("Order")
                public Integer order;
                @SerializedName("Parameters")
                public ArrayList<KeyValue> parameters;



                @SerializedName("PaymentTypeCodes")
                public ArrayList<KeyValue> paymentTypeCodes;

                /**
                 * Writes api, method, parameters, paymentTypeCodes and then order last, which
                 * differs from the declaration order. readObject matches this.
                 */
                private void writeObject(ObjectOutputStream outputStream) throws IOException {
                    outputStream.writeObject(this.api);
                    outputStream.writeObject(this.method);
                    outputStream.writeObject(this.parameters);
                    outputStream.writeObject(this.paymentTypeCodes);
                    outputStream.writeObject(this.order);
                }

                private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                    this.api = (String) inputStream.readObject();
                    this.method = (String) inputStream.readObject();
                    this.parameters = (ArrayList<KeyValue>) inputStream.readObject();
                    this.paymentTypeCodes = (ArrayList<KeyValue>) inputStream.readObject();
                    this.order = (Integer) inputStream.readObject();
                }

            }

            /**
             * A localization entry: a key plus one value per locale, searched by
             * Product.getResourceText.
             */
            public static class Resource implements Serializable {

                @SerializedName("Key")
                public String key;
                /**
                 * Starts as an empty list, so the single-argument constructor yields a resource
                 * that lookups leave at the stripped key.
                 */
                @SerializedName("Value")
                public ArrayList<Value> values = new ArrayList<>();

                public Resource(String key) {
                    this.key = key;
                }

                public Resource(String key, ArrayList<Value> values) {
                    this.key = key;
                    this.values = values;
                }

                private void writeObject(ObjectOutputStream outputStream) throws IOException {
                    outputStream.writeObject(this.key);
                    outputStream.writeObject(this.values);
                }

                private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                    this.key = (String) inputStream.readObject();
                    this.values = (ArrayList<Value>) inputStream.readObject();
                }

                /**
                 * One localized string. getResourceText matches its locale by substring against
                 * the api language.
                 */
                public static class Value implements Serializable {

                    @SerializedName("Locale")
                    public String locale;

                    @SerializedName("Value")
                    public String value;


                    private void writeObject(ObjectOutputStream outputStream) throws IOException {
                        outputStream.writeObject(this.locale);
                        outputStream.writeObject(this.value);
                    }

                    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                        this.locale = (String) inputStream.readObject();
                        this.value = (String) inputStream.readObject();
                    }

                }
            }

            /**
             * Wraps the ordered list of input properties; its stream format is that single list.
             */
            public static class PropertySchema implements Serializable {

                @SerializedName("Properties")
                public ArrayList<Property> properties;

                private void writeObject(ObjectOutputStream outputStream) throws IOException {
                    outputStream.writeObject(this.properties);
                }

                private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                    this.properties = (ArrayList<Property>) inputStream.readObject();
                }

                /**
                 * One input field of the payment form. ServerConvert places it in the server's
                 * request layout, and extended parameters mark custom-API behaviour.
                 */
                public static class Property implements Serializable {

                    @SerializedName("Id")
                    public String id;
                    @SerializedName("Title")
                    public String title;
                    @SerializedName("UiType")
                    public String uiType;
                    @SerializedName("ServerConvert")
                    public ServerConvert serverConvert;
                    @SerializedName("Inputs")
                    public ArrayList<Input> inputs;
                    @SerializedName("Checkers")
                    public ArrayList<Checker> checkers;
                    @SerializedName("ExtendedParameters")
                    public ArrayList<ExtendedParameter> extendedParameters;
                    @SerializedName("PropertyId")
                    public String propertyId;
                    /**
                     * Whether the payment screen offers this property for input (absent: shown,
                     * not hidden).
                     */
                    @SerializedName("IsVisible")
                    public boolean isVisible = true;
                    @SerializedName("IsHidden")
                    public boolean isHidden;

                    /**
                     * Boxed and initialized to false. It is serialized as an object, so a null set
                     * through the setter survives a stream round trip.
                     */
                    public Boolean isMainProperty = false;


                    /**
                     * Property-level check on uiType "PacketsGrid", which gates getPacketsGrids
                     * below.
                     */
                    public boolean isPacketGrid() {
                        return uiType != null && uiType.equals("PacketsGrid");
                    }

                    public boolean isSelector() {
                        return uiType != null && uiType.equals("Selector");
                    }

                    public boolean isButtonSelector() {
                        return uiType != null && uiType.equals("ButtonGridSelector");
                    }

                    /**
                     * True when any of this property's extended parameters has the key
                     * CustomApiParamName, the same key the getRequsiteBody builders search for.
                     */
                    public boolean isCustomApi() {
                        if (extendedParameters != null) {
                            for (ExtendedParameter parameter : extendedParameters) {
                                if (parameter.key.equals("CustomApiParamName"))
                                    return true;
                            }
                        }
                        return false;
                    }

                    /**
                     * Removes every character outside letters, digits and underscore as Java's \W
                     * defines them, non-ASCII letters included. Example: "Phone #1" becomes
                     * "Phone1". title must be non-null.
                     */
                    public String getTitle() {
                        return title.replaceAll("\\W", "");
                    }

                    public Boolean getMainProperty() {
                        return isMainProperty;
                    }

                    public void setMainProperty(Boolean mainProperty) {
                        isMainProperty = mainProperty;
                    }

                    /**
                     * Mixes object and primitive writes: isMainProperty goes as an object,
                     * isVisible and isHidden as raw booleans, and propertyId comes last.
                     * readObject must use the same calls in the same order.
                     */
                    private void writeObject(ObjectOutputStream outputStream) throws IOException {
                        outputStream.writeObject(this.id);
                        outputStream.writeObject(this.title);
                        outputStream.writeObject(this.uiType);
                        outputStream.writeObject(this.serverConvert);
                        outputStream.writeObject(this.inputs);
                        outputStream.writeObject(this.checkers);
                        outputStream.writeObject(this.extendedParameters);
                        outputStream.writeObject(this.isMainProperty);
                        outputStream.writeBoolean(this.isVisible);
                        outputStream.writeBoolean(this.isHidden);
                        outputStream.writeObject(this.propertyId);
                    }

                    private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                        this.id = (String) inputStream.readObject();
                        this.title = (String) inputStream.readObject();
                        this.uiType = (String) inputStream.readObject();
                        this.serverConvert = (ServerConvert) inputStream.readObject();
                        this.inputs = (ArrayList<Input>) inputStream.readObject();
                        this.checkers = (ArrayList<Checker>) inputStream.readObject();
                        this.extendedParameters = (ArrayList<ExtendedParameter>) inputStream.readObject();
                        this.isMainProperty = (Boolean) inputStream.readObject();
                        this.isVisible = inputStream.readBoolean();
                        this.isHidden = inputStream.readBoolean();
                        this.propertyId = (String) inputStream.readObject();
                    }

                    /**
                     * One input variant of a property, with a mask, keyboards, selector options,
                     * button grid options or packet grids.
                     */
                    public static class Input implements Serializable {

                        @SerializedName("Mask")
                        public String mask;

                        @SerializedName("ScreenKeyboards")
                        public ArrayList<ScreenKeyboard> screenKeyboards;

                        /**
                         * screenSelector and buttonGridsSelector start as empty lists. A round
                         * trip through the streams replaces them with whatever was written,
                         * including null.
                         */
                        @SerializedName("ScreenSelector")
                        public ArrayList<ScreenSelector> screenSelector = new ArrayList<>();

                        @SerializedName("ButtonGridSelector")
                        public ArrayList<ButtonGrid> buttonGridsSelector = new ArrayList<>();

                        @SerializedName("PacketsGrid")
                        public ArrayList<PacketsGrid> packetsGrids;

                        public ArrayList<ScreenSelector> getScreenSelector() {
                            return screenSelector;
                        }

                        public ArrayList<ButtonGrid> getButtonGridsSelector() {
                            return buttonGridsSelector;
                        }

                        /**
                         * Writes packetsGrids before buttonGridsSelector, the reverse of their
                         * declaration order. readObject reads them in this same order.
                         */
                        private void writeObject(ObjectOutputStream outputStream) throws IOException {
                            outputStream.writeObject(this.mask);
                            outputStream.writeObject(this.screenKeyboards);
                            outputStream.writeObject(this.screenSelector);
                            outputStream.writeObject(this.packetsGrids);
                            outputStream.writeObject(this.buttonGridsSelector);
                        }

                        private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                            this.mask = (String) inputStream.readObject();
                            this.screenKeyboards = (ArrayList<ScreenKeyboard>) inputStream.readObject();
                            this.screenSelector = (ArrayList<ScreenSelector>) inputStream.readObject();
                            this.packetsGrids = (ArrayList<PacketsGrid>) inputStream.readObject();
                            this.buttonGridsSelector = (ArrayList<ButtonGrid>) inputStream.readObject();
                        }

                        /**
                         * A selectable option that also serves as a ButtonSelector through getKey,
                         * getValue and getTitle.
                         */
                        public static class ScreenSelector implements Serializable, ButtonSelector {

                            @SerializedName("Key")
                            private String key;
                            @SerializedName("Value")
                            private String value;
                            @SerializedName("Title")
                            private String title;
                            @SerializedName("Amount")
                            public Amount amount;
                            @SerializedName("IsDefault")
                            private Boolean isDefault;
                            @SerializedName("PropertyRef")
                            private String propertyRef;

                            @Override
                            public String getValue() {
                                return value;
                            }

                            @Override
                            public String getTitle() {
                                // Same character stripping as Property.getTitle, so "Plan A-1"
                                // becomes "PlanA1". A null title throws.
                                return title.replaceAll("\\W", "");
                            }

                            public Boolean getDefault() {
                                return isDefault;
                            }


                            public String getPropertyRef() {
                                return propertyRef;
                            }

                            public void setPropertyRef(String propertyRef) {
                                this.propertyRef = propertyRef;
                            }

                            @Override
                            public String getKey() {
                                return key;
                            }


                            private void writeObject(ObjectOutputStream outputStream) throws IOException {
                                outputStream.writeObject(this.key);
                                outputStream.writeObject(this.value);
                                outputStream.writeObject(this.title);
                                // A null isDefault is written as false, so after deserialization
                                // the field is always a non-null Boolean.
                                outputStream.writeBoolean(this.isDefault != null && this.isDefault);
                                outputStream.writeObject(this.propertyRef);
                                outputStream.writeObject(this.amount);
                            }

                            private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                                this.key = (String) inputStream.readObject();
                                this.value = (String) inputStream.readObject();
                                this.title = (String) inputStream.readObject();
                                // Autoboxes the primitive read, which is why a deserialized option
                                // never has a null isDefault.
                                this.isDefault = inputStream.readBoolean();
                                this.propertyRef = (String) inputStream.readObject();
                                this.amount = (Amount) inputStream.readObject();
                            }

                            /**
                             * Amount attached to an option. type is expected to be RANGE_TYPE,
                             * with minValue and maxValue, or FIXED_TYPE, with value, all kept as
                             * strings. It has no custom stream methods and is serialized by
                             * default.
                             */
                            public static class Amount implements Serializable {
                                public static final String RANGE_TYPE = "range";
                                public static final String FIXED_TYPE = "fixed";
                                @SerializedName("Type")
                                public String type;
                                @SerializedName("Value")
                                public String value;
                                @SerializedName("MinValue")
                                public String minValue;
                                @SerializedName("MaxValue")
                                public String maxValue;
                            }
                        }

                        /**
                         * Keyboard descriptor holding only a key string, written and read as a
                         * single object.
                         */
                        public static class ScreenKeyboard implements Serializable {

                            @SerializedName("Key")
                            public String key;

                            private void writeObject(ObjectOutputStream outputStream) throws IOException {
                                outputStream.writeObject(this.key);
                            }

                            private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                                this.key = (String) inputStream.readObject();
                            }

                        }
                    }

                    /**
                     * Validation entry holding only a pattern string, written and read as a single
                     * object.
                     */
                    public static class Checker implements Serializable {

                        @SerializedName("Pattern")
                        public String pattern;

                        private void writeObject(ObjectOutputStream outputStream) throws IOException {
                            outputStream.writeObject(this.pattern);
                        }

                        private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                            this.pattern = (String) inputStream.readObject();
                        }

                    }

                    /**
                     * Position of the property in the server request. Group 0 with index 0 marks
                     * the property getMainRequisiteHint selects, while getMainRequisiteName
                     * accepts any index in group 0.
                     */
                    public static class ServerConvert implements Serializable {

                        @SerializedName("Group")
                        public int group;

                        @SerializedName("Index")
                        public int index;


                        private void writeObject(ObjectOutputStream outputStream) throws IOException {
                            outputStream.writeInt(this.group);
                            outputStream.writeInt(this.index);
                        }

                        private void readObject(ObjectInputStream inputStream) throws IOException, ClassNotFoundException {
                            this.group = inputStream.readInt();
                            this.index = inputStream.readInt();
                        }

                    }

                    /**
                     * Gives grids only for a PacketsGrid property with inputs: it returns the
                     * first input's non-null packetsGrids list, or null otherwise.
                     * ProductData.getPacketsGrids relies on this null to move on to the next
                     * property.
                     */
                    public List<PacketsGrid> getPacketsGrids() {
                        if (isPacketGrid() && inputs != null && !inputs.isEmpty())
                            for (Input input : inputs)
                                if (input.packetsGrids != null)
                                    return input.packetsGrids;

                        return null;
                    }
                }


            }
        }
    }

}

/*
 * Callers build one request per call, through the precheck constructors or through the no-argument
 * one and setters, and then call toJson for the body. setDataMap fills the code fields by sorting
 * DetailDataMap entries into groups and picking each slot by index, and its two-argument form also
 * rebuilds meta from the product's properties. Object-typed fields stay null until set, and Gson
 * leaves nulls out, so each body carries only what the caller set.
 */
package ru.zaldafen.puntopago.telcell.models.transfer.emoney;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.models.DetailData;
import ru.zaldafen.puntopago.telcell.models.DetailDataMap;
import ru.zaldafen.puntopago.telcell.models.PropertyValue;
import ru.zaldafen.puntopago.telcell.models.products.ProductData;

/**
 * Body of prechecks and of several confirms. Null fields are left out of the JSON.
 * Requisites go out as code1, code1_1 ... code3_4: the first number is the group (DetailData
 * groupIndex 0, 1, 2), the second its DetailData index within the group (none for index 0).
 */
public class EmoneyRequestData {

    /**
     * A boxed Long, so a request made with the no-argument constructor sends no id until setId is
     * called.
     */
    @SerializedName("id")
    private Long id;
    @SerializedName("sum")
    private String sum;
    @SerializedName("account")
    private String account;
    @SerializedName("lang")
    private String lang;
    /**
     * precheck, confirm, credit, auth, any_deposit and process are Boolean objects: null leaves
     * the key out, while false sends an explicit false.
     */
    @SerializedName("precheck")
    private Boolean precheck;
    @SerializedName("confirm")
    private Boolean confirm;
    @SerializedName("credit")
    private Boolean credit;
    @SerializedName("auth")
    private Boolean auth;
    @SerializedName("target")
    private String target;
    @SerializedName("card")
    private String card;
    @SerializedName("desc")
    private String desc;
    @SerializedName("creditAccountNumber")
    private String creditAccountNumber;
    @SerializedName("receiverName")
    private String receiverName;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName("trans_code")
    private String transCode;
    @SerializedName("any_deposit")
    private Boolean anyDeposit;
    @SerializedName("invoiceId")
    private String invoiceId;
    /**
     * Sent under the key tip, though the field and its accessors are named tipToWaiter.
     */
    @SerializedName("tip")
    private String tipToWaiter;
    @SerializedName("partner")
    private Integer partner;
    @SerializedName("passport")
    private String passport;
    @SerializedName("loan")
    private String loan;
    @SerializedName("code")
    private String code;
    @SerializedName("process")
    private Boolean process;
    /**
     * The thirteen code fields are the slots setDataMap writes: groups 0 and 1 have indices 0 to
     * 3, and group 2 has indices 0 to 4.
     */
    @SerializedName("code1")
    private String code1;
    @SerializedName("code1_1")
    private String code11;
    @SerializedName("code1_2")
    private String code12;
    @SerializedName("code1_3")
    private String code13;
    @SerializedName("code2")
    private String code2;
    @SerializedName("code2_1")
    private String code21;
    @SerializedName("code2_2")
    private String code22;
    @SerializedName("code2_3")
    private String code23;
    @SerializedName("code3")
    private String code3;
    @SerializedName("code3_1")
    private String code31;
    @SerializedName("code3_2")
    private String code32;
    @SerializedName("code3_3")
    private String code33;
    @SerializedName("code3_4")
    private String code34;
    /**
     * Filled only by the two-argument setDataMap or by setMetaData; otherwise it stays null and is
     * absent from the JSON.
     */
    @SerializedName("meta")
    private List<PropertyValue> metaData;

    /**
     * transient keeps Gson from writing the map itself; only the values copied from it into the
     * code fields and meta are sent.
     */
    private transient DetailDataMap dataMap;

    /**
     * Leaves every field null, so toJson gives {} until setters are called.
     */
    public EmoneyRequestData() {
    }

    /**
     * A service precheck for the given service.
     */
    public EmoneyRequestData(Long id) {
        // Only id and precheck are set, so the body holds just these two keys until more setters
        // run.
        this.id = id;
        this.precheck = true;
    }

    /**
     * The sum is sent exactly as the string given; nothing here checks its format.
     */
    public EmoneyRequestData(Long id, String sum) {
        this(id);
        this.sum = sum;
    }

    public DetailDataMap getDataMap() {
        return dataMap;
    }

    /**
     * Fills code1 ... code3_4 from the entries; groups past 2 and indices without a field are not
     * sent.
     */
    public void setDataMap(DetailDataMap dataMap) {
        // The map is kept for getDataMap, but the code fields are computed once here, so later
        // changes to the map reach the JSON only after another setDataMap call. dataMap must not
        // be null, since values() is called on it.
        this.dataMap = dataMap;
        // Three buckets, one for each group index 0, 1 and 2, each keeping its entries in the
        // map's iteration order.
        List<List<DetailData>> groups = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            groups.add(new ArrayList<>());
        }
        for (DetailData data : dataMap.values()) {
            // Null entries and group indices outside 0 to 2 are dropped, so a group 3 entry never
            // reaches any code field.
            if (data != null && data.getGroupIndex() >= 0 && data.getGroupIndex() < 3) {
                groups.get((int) data.getGroupIndex()).add(data);
            }
        }
        // Example: entries (group 0, index 0, "A"), (0, 1, "B"), (1, 0, "C") and (0, 4, "D") give
        // code1 "A", code1_1 "B" and code2 "C". "D" has no slot in group 0 and is dropped, and
        // every other code field becomes null, which clears any earlier value.
        code1 = valueAt(groups.get(0), 0);
        code11 = valueAt(groups.get(0), 1);
        code12 = valueAt(groups.get(0), 2);
        code13 = valueAt(groups.get(0), 3);
        code2 = valueAt(groups.get(1), 0);
        code21 = valueAt(groups.get(1), 1);
        code22 = valueAt(groups.get(1), 2);
        code23 = valueAt(groups.get(1), 3);
        code3 = valueAt(groups.get(2), 0);
        code31 = valueAt(groups.get(2), 1);
        code32 = valueAt(groups.get(2), 2);
        code33 = valueAt(groups.get(2), 3);
        // Only group 2 has a fifth slot, so an index 4 entry is sent only there, as code3_4.
        code34 = valueAt(groups.get(2), 4);
    }

    /**
     * As setDataMap(dataMap), and sends as meta each property's id with the value placed at the
     * property's ServerConvert group and index.
     */
    public void setDataMap(DetailDataMap dataMap, List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property> properties) {
        // The one-argument form runs first, so the code fields are set even when no property maps
        // to a value.
        setDataMap(dataMap);
        // meta is rebuilt on each call and replaces any earlier list; an empty list is still sent,
        // as [].
        List<PropertyValue> meta = new ArrayList<>();
        for (ProductData.ProductPaymentDetail.Product.PropertySchema.Property property : properties) {
            if (property.serverConvert == null) {
                continue;
            }
            // Unlike the code fields, this match has no 0 to 2 range check, so a property pointing
            // at group 3 can still take a group 3 value. Only the first match in map order counts,
            // and a property with no match is left out.
            for (DetailData data : dataMap.values()) {
                if (data != null && data.getGroupIndex() == property.serverConvert.group
                        && data.getIndex() == property.serverConvert.index) {
                    meta.add(new PropertyValue(property.id, data.getValue()));
                    break;
                }
            }
        }
        metaData = meta;
    }

    private static String valueAt(List<DetailData> group, int index) {
        // Returns the first entry with this index, so with duplicate indices the earlier entry in
        // map order wins. No match gives null, which Gson omits.
        for (DetailData data : group) if (data.getIndex() == index) return data.getValue();
        return null;
    }

    public String toJson() {
        // A fresh Gson with default settings, which leaves out null fields and the transient map.
        return new Gson().toJson(this);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Boolean getPrecheck() {
        return precheck;
    }

    public void setPrecheck(Boolean precheck) {
        this.precheck = precheck;
    }

    public Boolean getConfirm() {
        return confirm;
    }

    public void setConfirm(Boolean confirm) {
        this.confirm = confirm;
    }

    public Boolean getCredit() {
        return credit;
    }

    public void setCredit(Boolean credit) {
        this.credit = credit;
    }

    /**
     * Returns the same field as getCredit.
     */
    public Boolean isCredit() {
        return credit;
    }

    public Boolean getAuth() {
        return auth;
    }

    public void setAuth(Boolean auth) {
        this.auth = auth;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCreditAccountNumber() {
        return creditAccountNumber;
    }

    public void setCreditAccountNumber(String creditAccountNumber) {
        this.creditAccountNumber = creditAccountNumber;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getTransCode() {
        return transCode;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public Boolean getAnyDeposit() {
        return anyDeposit;
    }

    public void setAnyDeposit(Boolean anyDeposit) {
        this.anyDeposit = anyDeposit;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getTipToWaiter() {
        return tipToWaiter;
    }

    public void setTipToWaiter(String tipToWaiter) {
        this.tipToWaiter = tipToWaiter;
    }

    public Integer getPartner() {
        return partner;
    }

    public void setPartner(Integer partner) {
        this.partner = partner;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getLoan() {
        return loan;
    }

    public void setLoan(String loan) {
        this.loan = loan;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getProcess() {
        return process;
    }

    public void setProcess(Boolean process) {
        this.process = process;
    }

    public String getCode1() {
        return code1;
    }

    /**
     * Any setDataMap call after this overwrites all thirteen code fields, so code setters take
     * effect only when called after setDataMap.
     */
    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public String getCode11() {
        return code11;
    }

    public void setCode11(String code11) {
        this.code11 = code11;
    }

    public String getCode12() {
        return code12;
    }

    public void setCode12(String code12) {
        this.code12 = code12;
    }

    public String getCode13() {
        return code13;
    }

    public void setCode13(String code13) {
        this.code13 = code13;
    }

    public String getCode2() {
        return code2;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public String getCode21() {
        return code21;
    }

    public void setCode21(String code21) {
        this.code21 = code21;
    }

    public String getCode22() {
        return code22;
    }

    public void setCode22(String code22) {
        this.code22 = code22;
    }

    public String getCode23() {
        return code23;
    }

    public void setCode23(String code23) {
        this.code23 = code23;
    }

    public String getCode3() {
        return code3;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public String getCode31() {
        return code31;
    }

    public void setCode31(String code31) {
        this.code31 = code31;
    }

    public String getCode32() {
        return code32;
    }

    public void setCode32(String code32) {
        this.code32 = code32;
    }

    public String getCode33() {
        return code33;
    }

    public void setCode33(String code33) {
        this.code33 = code33;
    }

    public String getCode34() {
        return code34;
    }

    public void setCode34(String code34) {
        this.code34 = code34;
    }

    public List<PropertyValue> getMetaData() {
        return metaData;
    }

    /**
     * A later two-argument setDataMap call replaces this list; the one-argument form leaves it
     * untouched.
     */
    public void setMetaData(List<PropertyValue> metaData) {
        this.metaData = metaData;
    }
}

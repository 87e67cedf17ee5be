package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData;

public class CardRequest implements Serializable {

    /**
     * Primitive, so it is always serialized, and is written as 0 when the constructor did not set
     * it.
     */
    @SerializedName("card")
    private int card;
    @SerializedName("sum")
    private Double sum;
    @SerializedName("mobile")
    private Boolean mobile;
    @SerializedName("lang")
    private String lang;
    @SerializedName("precheck")
    private boolean precheck;
    /**
     * Boxed and set only by the last constructor, so Gson omits it from the JSON in the other
     * flows.
     */
    @SerializedName("auth")
    private Boolean auth;
    @SerializedName("trans_code")
    private String transCode;
    @SerializedName("invoice_id")
    private String invoiceId;
    @SerializedName("trans_code_1")
    private String transCode1;
    @SerializedName("trans_code_2")
    private String transCode2;
    @SerializedName("trans_code_3")
    private String transCode3;
    @SerializedName("trans_code_4")
    private String transCode4;
    @SerializedName("trans_code_5")
    private String transCode5;
    @SerializedName("trans_code_6")
    private String transCode6;
    @SerializedName("trans_code_7")
    private String transCode7;
    @SerializedName("trans_code_8")
    private String transCode8;
    @SerializedName("trans_code_9")
    private String transCode9;


    public boolean getPrecheck() {
        return precheck;
    }

    public int getCard() {
        return card;
    }

    /**
     * Unboxes sum, so it needs a non-null sum from the constructor, and the first three
     * constructors accept a Double that may be null.
     */
    public double getSum() {
        return sum;
    }

    /**
     * Every constructor sets mobile, so this unboxing never meets null.
     */
    public boolean getMobile() {
        return mobile;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setTransCode(String transCode) {
        this.transCode = transCode;
    }

    public CardRequest(String transCode, Double sum, String invoiceId) {
        this.precheck = true;
        this.invoiceId = invoiceId;
        this.transCode = transCode;
        this.sum = sum;
        this.mobile = true;
    }

    /**
     * A null invoiceId is not assigned, so the field keeps its default null and "invoice_id" is
     * left out of the JSON.
     */
    public CardRequest(String transCode, String transCode1, Double sum, String invoiceId) {
        this.precheck = true;
        if (invoiceId != null)
            this.invoiceId = invoiceId;
        this.transCode = transCode;
        this.transCode1 = transCode1;
        this.sum = sum;
        this.mobile = true;
    }

    /**
     * The list index picks the slot: index 0 fills trans_code, index 1 fills trans_code_1, and so
     * on up to index 9 in trans_code_9. Null entries or entries without a code leave their slot
     * null, so [A, null, C] sends trans_code=A and trans_code_2=C with no trans_code_1. Entries
     * past index 9 are not copied, and invoiceId stays unset.
     */
    public CardRequest(ArrayList<TransactionData> transactionData, Double amountTransferred) {
        this.sum = amountTransferred;
        this.precheck = true;
        this.mobile = true;
        for (int i = 0; i < transactionData.size(); i++) {
            TransactionData data = transactionData.get(i);
            // The check guards only the switch, so an entry without a code skips its own index and
            // does not shift later codes forward.
            if (data != null && data.getTransCode() != null)
                switch (i) {
                    case 0:
                        transCode = data.getTransCode();
                        break;
                    case 1:
                        transCode1 = data.getTransCode();
                        break;
                    case 2:
                        transCode2 = data.getTransCode();
                        break;
                    case 3:
                        transCode3 = data.getTransCode();
                        break;
                    case 4:
                        transCode4 = data.getTransCode();
                        break;
                    case 5:
                        transCode5 = data.getTransCode();
                        break;
                    case 6:
                        transCode6 = data.getTransCode();
                        break;
                    case 7:
                        transCode7 = data.getTransCode();
                        break;
                    case 8:
                        transCode8 = data.getTransCode();
                        break;
                    case 9:
                        transCode9 = data.getTransCode();
                        break;
                }
        }
    }

    /**
     * The only constructor that sets card, lang and auth; here precheck and mobile come from the
     * caller instead of being forced to true.
     */
    public CardRequest(boolean precheck, int card, double sum, boolean mobile, String lang, Boolean auth) {
        this.precheck = precheck;
        this.card = card;
        this.sum = sum;
        this.mobile = mobile;
        this.lang = lang;
        this.auth = auth;
    }

    /**
     * Returns the JSON body, not a debug string, so logging or concatenating the request writes
     * its full contents.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}

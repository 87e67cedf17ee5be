/*
 * Builds one entry of a batch cancel call as Gson writes it to JSON. Each entry holds a fixed
 * request path, a request id and a nested payload with the invoice id, a language and an rj flag,
 * each under the short key given in its annotation. Callers build the payload first and then wrap
 * it with its id.
 */
package ru.zaldafen.puntopago.telcell.models.payment.cancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CancelGroupBillsRequestItem implements Serializable {

    @SerializedName(value = "path")
    private String path = "/payments/invoice";

    @SerializedName(value = "data")
    private Data data;

    @SerializedName(value = "rqId")
    private String requestId;

    public CancelGroupBillsRequestItem(Data data, String requestId) {
        this.data = data;
        this.requestId = requestId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        @SerializedName("rj")
        private Boolean rj = true;

        @SerializedName("invoice")
        private String invoiceId;

        @SerializedName("lang")
        private String language;

        public Data(String invoiceId) {
            this.invoiceId = invoiceId;
            // The language is fixed at construction; setLanguage can replace it before
            // serialization.
            this.language = "en";
        }

        public Boolean isRj() {
            return rj;
        }

        public void setRj(Boolean rj) {
            this.rj = rj;
        }

        public String getInvoiceId() {
            return invoiceId;
        }

        public void setInvoiceId(String invoiceId) {
            this.invoiceId = invoiceId;
        }

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }
    }

}

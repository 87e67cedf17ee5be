package ru.zaldafen.puntopago.telcell.models.transfer.emoney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a precheck: the transaction under "data", field errors under "errors".
 */
public class EmoneyResponseData implements Serializable {

    @SerializedName("data")
    private TransactionData transactionData;

    @SerializedName("errors")
    private List<ErrorData> errorData;

    public TransactionData getTransactionData() {
        return transactionData;
    }

    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    public List<ErrorData> getErrorData() {
        return errorData;
    }

    /**
     * The transaction's error text (or the default one) when there is a transaction, else the
     * first error's text, else null.
     */
    public String getErrorMessage() {
        if (transactionData != null) {
            return transactionData.getErrorMessageFull();
        }
        if (errorData != null && !errorData.isEmpty()) {
            return errorData.get(0).getText();
        }
        return null;
    }

    public static class ErrorData implements Serializable {

        @SerializedName("elm")
        private String elm;

        @SerializedName("text")
        private String text;

        public String getElm() {
            return elm;
        }

        public String getText() {
            return text;
        }
    }
}

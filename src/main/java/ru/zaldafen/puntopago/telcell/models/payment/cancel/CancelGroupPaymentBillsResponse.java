/*
 * Wraps the reply to a batch cancel as the list of per-bill results that Gson reads from the data
 * key, and folds them into one overall outcome.
 */
package ru.zaldafen.puntopago.telcell.models.payment.cancel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CancelGroupPaymentBillsResponse implements Serializable {

    @SerializedName(value = "data")
    private List<CancelGroupBillsResponseItem> cancelGroupBillResponseList;


    /**
     * Returns true only when every item passes isSuccess; one failure makes it false, though the
     * loop still visits the rest. An empty list gives true.
     */
    public boolean isAllSuccess(){
        boolean isAllSuccess = true;

        for (CancelGroupBillsResponseItem cancelGroupBillsResponseItem : cancelGroupBillResponseList) {
            if(!cancelGroupBillsResponseItem.isSuccess()){
                isAllSuccess = false;
            }
        }

        return isAllSuccess;
    }

    public List<CancelGroupBillsResponseItem> getCancelGroupBillResponseList() {
        return cancelGroupBillResponseList;
    }

    public void setCancelGroupBillResponseList(List<CancelGroupBillsResponseItem> cancelGroupBillResponseList) {
        this.cancelGroupBillResponseList = cancelGroupBillResponseList;
    }
}

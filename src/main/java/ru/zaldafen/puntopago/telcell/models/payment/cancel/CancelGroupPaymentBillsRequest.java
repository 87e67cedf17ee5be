/*
 * Turns a list of client bills into the batch cancel request, with one item per bill keyed by its
 * position, serialized together as a JSON array.
 */
package ru.zaldafen.puntopago.telcell.models.payment.cancel;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.models.ClientBill;

public class CancelGroupPaymentBillsRequest implements Serializable {

    @SerializedName(value = "data")
    private List<CancelGroupBillsRequestItem> cancelGroupBillRequestList = new ArrayList<>();

    public CancelGroupPaymentBillsRequest(List<ClientBill> clientBills) {
        Prefs.getPaymentAccountId();

        // For bills [A, B] the items get request ids "0" and "1". An empty list gives the output
        // "[]" from toJson.
        for (int i=0; i<clientBills.size(); i++){
            String invoiceId = String.valueOf(clientBills.get(i).getInvoiceid());

            CancelGroupBillsRequestItem.Data data = new CancelGroupBillsRequestItem.Data(invoiceId);
            // the item's position in the list serves as its request id
            CancelGroupBillsRequestItem item = new CancelGroupBillsRequestItem(data, String.valueOf(i));

            cancelGroupBillRequestList.add(item);
        }

    }

    public List<CancelGroupBillsRequestItem> getCancelGroupBillRequestList() {
        return cancelGroupBillRequestList;
    }

    public String toJson(){
        final Gson gson = new Gson();

        // Serializes the list itself rather than this object, so the output is a bare array
        // without the data key named on the field.
        return gson.toJson(cancelGroupBillRequestList);
    }

}

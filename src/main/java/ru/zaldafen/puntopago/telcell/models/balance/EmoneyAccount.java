/*
 * A group of e-money entries with region, buyer id and client id, filled by Gson or built from a
 * list and a name. getEmoneyData looks up one entry by account id, comparing against
 * EmoneyData.getAccountId. Region and the two ids have only getters, so they come only from parsed
 * JSON. The name field has no annotation and maps to the JSON key "name".
 */
package ru.zaldafen.puntopago.telcell.models.balance;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class EmoneyAccount extends BaseData {
    public static final String EXTRA = "emoney_account_extra";

    @SerializedName("data")
    private List<EmoneyData> dataList;
    @SerializedName("region")
    private String region;
    @SerializedName("buyerId")
    private String buyerId;
    @SerializedName("clientId")
    private String clientId;
    private String name;

    public EmoneyAccount() {
    }

    public EmoneyAccount(List<EmoneyData> dataList, String name) {
        this.dataList = dataList;
        this.name = name;
    }

    public List<EmoneyData> getDataList() {
        return dataList;
    }

    public void setDataList(List<EmoneyData> dataList) {
        this.dataList = dataList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Scans the list in order and returns the first entry with a matching id, or null if none
     * matches; dataList must be non-null and hold no null elements, or the loop throws
     * NullPointerException.
     */
    public EmoneyData getEmoneyData(long accountId) {
        for (EmoneyData data : dataList) {
            if (data.getAccountId() == accountId) return data;
        }
        return null;
    }

    @Override
    public String toString() {
        // Only dataList and name are printed; region, buyerId and clientId do not appear.
        return "EmoneyAccount{" +
                "dataList=" + dataList +
                ", name='" + name + '\'' +
                '}';
    }
}

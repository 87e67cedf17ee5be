/*
 * Carries a reply that maps a location to an address: a status string, region and settlement ids,
 * and address parts (formatted address, route, street number). Gson fills the fields from the
 * capitalised JSON keys, and the setters let the same object be built by hand.
 */
package ru.zaldafen.puntopago.telcell.models;

import com.google.gson.annotations.SerializedName;

import ru.zaldafen.puntopago.telcell.models.base.BaseData;

public class ReverseGeocodeData extends BaseData {
    @SerializedName("Status")
    private String status;
    /**
     * These ids are primitives, so they stay 0 when the JSON omits them, and a 0 cannot be told
     * apart from a missing id.
     */
    @SerializedName("RegionId")
    private long regionId;
    @SerializedName("SettlementId")
    private long settlementId;
    @SerializedName("FormattedAddress")
    private String formattedAddress;
    @SerializedName("Route")
    private String route;
    @SerializedName("StreetNumber")
    private String streetNumber;

    public String getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // Success needs the exact, case-sensitive status "OK"; null, "ok" or any other status
        // gives false.
        return status != null && status.equals("OK");
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getRegionId() {
        return regionId;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public long getSettlementId() {
        return settlementId;
    }

    public void setSettlementId(long settlementId) {
        this.settlementId = settlementId;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public void setFormattedAddress(String formattedAddress) {
        this.formattedAddress = formattedAddress;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }
}

// Stand-in for Google Places' Place (com.google.android.libraries.places), which is not served at a
// version with these members. Holds what a place search returned.
package com.google.android.libraries.places.api.model;

public final class Place {

    public enum Field {
        ID, NAME, ADDRESS, LAT_LNG
    }

    private final String address;

    public Place(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}

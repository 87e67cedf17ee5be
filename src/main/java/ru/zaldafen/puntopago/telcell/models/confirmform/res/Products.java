/*
 * Gson-mapped set of five boolean channel flags, app, transfer, web, branch and trm. Each is read
 * from the JSON key of the same name and has a plain getter.
 */
package ru.zaldafen.puntopago.telcell.models.confirmform.res;

import com.google.gson.annotations.SerializedName;

public class Products {

    /**
     * Primitive booleans default to false, so a missing key reads the same as an explicit false.
     */
    @SerializedName("app")
    private boolean app;

    @SerializedName("transfer")
    private boolean transfer;

    @SerializedName("web")
    private boolean web;

    @SerializedName("branch")
    private boolean branch;

    @SerializedName("trm")
    private boolean trm;

    public boolean isApp() {
        return app;
    }

    public boolean isTransfer() {
        return transfer;
    }

    public boolean isWeb() {
        return web;
    }

    public boolean isBranch() {
        return branch;
    }

    public boolean isTrm() {
        return trm;
    }

    /**
     * Prints each flag in quotes, for example app = 'true'.
     */
    @Override
    public String toString() {
        return
                "Products{" +
                        "app = '" + app + '\'' +
                        ",transfer = '" + transfer + '\'' +
                        ",web = '" + web + '\'' +
                        ",branch = '" + branch + '\'' +
                        ",trm = '" + trm + '\'' +
                        "}";
    }
}

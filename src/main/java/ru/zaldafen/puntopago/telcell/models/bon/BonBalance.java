/*
 * Gson-mapped holder for one numeric balance; a missing balance key leaves it at 0.0.
 */
package ru.zaldafen.puntopago.telcell.models.bon;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BonBalance implements Serializable {

    @SerializedName("balance")
    private double balance;

    public double getBalance() {
        return balance;
    }

}

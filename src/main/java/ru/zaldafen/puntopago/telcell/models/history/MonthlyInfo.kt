/*
 * Gson target for monthly totals; -1.0 in result, credit or debit marks a value the reply left
 * out.
 */
package ru.zaldafen.puntopago.telcell.models.history

import com.google.gson.annotations.SerializedName

class MonthlyInfo {
    @SerializedName("data")
    var data: Data? = Data()

    class Data {
        @SerializedName("result")
        var result = -1.0

        @SerializedName("credit")
        var credit = -1.0

        @SerializedName("debit")
        var debit = -1.0
    }
}

/*
 * Maps data.result from a delete reply. It reads -1 when the key is absent, and a missing data
 * object leaves a fresh Data in place.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

class CarDeletedResponse {
    @SerializedName("data")
    var dataResponse: Data = Data()

    class Data {
        @SerializedName("result")
        var result: Int = -1
    }
}

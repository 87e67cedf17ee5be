/*
 * Reply whose data stays null until Gson fills it; the nested result defaults to 1.
 */
package ru.zaldafen.puntopago.telcell.models.car

import com.google.gson.annotations.SerializedName

class OnDataChangedResponse {

    @SerializedName("data")
    var data: Data? = null

    class Data {

        @SerializedName("result")
        var result: Int? = 1
    }
}

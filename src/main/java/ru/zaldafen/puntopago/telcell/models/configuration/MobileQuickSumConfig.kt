/*
 * Quick-sum settings: an enabled flag and groups of integers, each null when its key is absent and
 * set only by Gson.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class MobileQuickSumConfig : Serializable {

    @SerializedName("enabled")
    var enabled: Boolean? = null
        private set

    @SerializedName("groups")
    var groups: List<Group>? = null
        private set
}

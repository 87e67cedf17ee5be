/*
 * Base type adding a nullable "sources" string list to every subclass, filled only by Gson.
 */
package ru.zaldafen.puntopago.telcell.models.configuration

import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class SourceList : Serializable {

    @SerializedName("sources")
    var sourceList: List<String>? = null
        private set

}

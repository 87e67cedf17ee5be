/*
 * Serializable body carrying PushState entries under pushPermissions; starts empty.
 */
package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PushPermissionRequest(
    @SerializedName("pushPermissions") var pushPermissionList: MutableList<PushState> = mutableListOf()
) : Serializable

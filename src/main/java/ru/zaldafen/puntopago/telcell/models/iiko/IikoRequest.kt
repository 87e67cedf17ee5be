package ru.zaldafen.puntopago.telcell.models.iiko

import com.google.gson.annotations.SerializedName
import ru.zaldafen.puntopago.telcell.models.JsonAvailable

/**
 * Body of a restaurant (iiko) QR payment: the scanned code, Base64-encoded.
 */
class IikoRequest : JsonAvailable {
    @SerializedName("shopQrCode")
    var shopQrCode: String? = null

    @SerializedName("lang")
    var lang: String? = null
}

/*
 * Gson reads the JSON array under data into a list of BonMiningMethod objects.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod

data class BonMiningMethodsListResponse(@SerializedName("data") val bonMiningMethodsList: List<BonMiningMethod>)

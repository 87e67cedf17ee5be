/*
 * Gson-mapped reply with a result code, a wheel multiplier and the wheel-of-fortune items, which
 * callers read only through their display order.
 */
package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

data class BonWheelOfFortuneItemsResponse(
    @SerializedName("result")
    val result: Int,
    @SerializedName("bonsWofMultiplier")
    val bonsWOFMultiplier: BonWOFMultiplier,
    @SerializedName("bonsWofList")
    private val wheelOfFortuneItemsList: List<BonWheelOfFortuneItem>
) {
    /**
     * Sorted afresh on every read; sortedBy is stable, so items with equal wofItemOrder keep their
     * received order.
     */
    val orderedItemsList: List<BonWheelOfFortuneItem>
        get() = wheelOfFortuneItemsList.sortedBy { it.wofItemOrder }
}

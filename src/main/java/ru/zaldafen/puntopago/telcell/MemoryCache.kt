package ru.zaldafen.puntopago.telcell

import ru.zaldafen.puntopago.telcell.models.bon.BonWeekRating
import ru.zaldafen.puntopago.telcell.models.bon.BonYearRating

/**
 * Values kept only while the process lives. The key is the data-signing key, unwrapped with the
 * PIN at login and cleared when the main screen finishes.
 */
object MemoryCache {

    private var key: String? = null
    private var needForTransfers = false
    private var transferShowTime = 0L
    private var bonWeekRating: BonWeekRating? = null
    private var bonYearRating: BonYearRating? = null

    @JvmStatic
    fun getKey(): String? = key

    @JvmStatic
    fun setKey(key: String?) {
        this.key = key
    }

    @JvmStatic
    fun setNeedForTransfers(needForTransfers: Boolean) {
        this.needForTransfers = needForTransfers
    }

    @JvmStatic
    fun setTransferShowTime(transferShowTime: Long) {
        this.transferShowTime = transferShowTime
    }

    @JvmStatic
    fun setBonWeekRating(bonWeekRating: BonWeekRating?) {
        this.bonWeekRating = bonWeekRating
    }

    @JvmStatic
    fun setBonYearRating(bonYearRating: BonYearRating?) {
        this.bonYearRating = bonYearRating
    }
}

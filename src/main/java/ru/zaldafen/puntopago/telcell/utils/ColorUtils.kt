package ru.zaldafen.puntopago.telcell.utils

import android.graphics.Color

object ColorUtils {

    /**
     * Accepts hex colours with or without the leading '#', e.g. "FF8800" or "#FF8800".
     */
    fun parseColor(color: String): Int {
        val hex = color.trim()
        return Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
    }
}

/*
 * Converts dp or sp sizes to pixels with the context's display metrics, so sp values also follow
 * the user's font scale.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.content.Context
import android.util.TypedValue

object ScreenHelper {

    fun convertDpToPixel(dp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    fun convertSpToPixel(sp: Float, context: Context): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.resources.displayMetrics)
}

/*
 * Produces a blurred snapshot of a view: the view is drawn into a new bitmap, copied into a
 * RenderScript allocation, blurred by the Gaussian intrinsic into a second allocation of the same
 * type, and copied back over that same bitmap.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

@Suppress("DEPRECATION")
object BlurUtil {

    /**
     * Draws the view into a bitmap and blurs it; RenderScript allows radii from 1 to 25.
     */
    fun blur(view: View, rs: RenderScript, radius: Int): Bitmap {
        // The view must already be measured, because a width or height of zero makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val input = Allocation.createFromBitmap(rs, bitmap)
        val output = Allocation.createTyped(rs, input.type)
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs)).apply {
            setRadius(radius.coerceIn(1, 25).toFloat())
            setInput(input)
            forEach(output)
        }
        output.copyTo(bitmap)
        input.destroy()
        output.destroy()
        script.destroy()
        return bitmap
    }
}

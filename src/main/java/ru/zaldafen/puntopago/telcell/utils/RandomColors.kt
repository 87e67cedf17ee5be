package ru.zaldafen.puntopago.telcell.utils

import android.graphics.Color
import kotlin.random.Random

/**
 * A random hue at fixed saturation and brightness, so every colour stays readable behind white.
 */
class RandomColors {
    val color: Int
        get() = Color.HSVToColor(floatArrayOf(Random.nextFloat() * 360f, 0.55f, 0.85f))
}

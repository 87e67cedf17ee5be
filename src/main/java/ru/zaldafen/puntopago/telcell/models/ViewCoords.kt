package ru.zaldafen.puntopago.telcell.models

/**
 * Screen edges, in pixels, of the view an intro hint points at.
 */
data class ViewCoords(val left: Int, val right: Int, val bottom: Int)

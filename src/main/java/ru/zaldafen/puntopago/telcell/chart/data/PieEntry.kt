package ru.zaldafen.puntopago.telcell.chart.data

/**
 * One slice of a pie; its share of the circle is its value over the sum of all values.
 */
class PieEntry(val value: Float)

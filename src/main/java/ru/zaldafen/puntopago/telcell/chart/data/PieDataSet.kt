package ru.zaldafen.puntopago.telcell.chart.data

/**
 * The entries of a pie and their colours. Slice i takes colors[i], repeating the list when there
 * are more entries than colours, and every slice is grey when there are none. The label is the
 * text drawn in the centre when that is enabled.
 */
class PieDataSet(val entries: List<PieEntry>, val label: String) {
    var colors: List<Int> = emptyList()
}

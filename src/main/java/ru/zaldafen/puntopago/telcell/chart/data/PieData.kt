/*
 * Wraps the single PieDataSet that a pie chart is drawn from.
 */
package ru.zaldafen.puntopago.telcell.chart.data

class PieData(val dataSet: PieDataSet)

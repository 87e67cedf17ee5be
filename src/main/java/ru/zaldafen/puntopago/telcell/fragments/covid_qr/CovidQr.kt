/*
 * Serializable record that the detail screen receives through its Bundle: createData, fio, two
 * addresses, start and end times read by DateTime as epoch milliseconds, and aim.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import java.io.Serializable

data class CovidQr(
    var createData: Long = 0,
    var fio: String = "",
    var startAddress: String = "",
    var endAddress: String = "",
    var startTime: Long = 0,
    var endTime: Long = 0,
    var aim: String = ""
) : Serializable

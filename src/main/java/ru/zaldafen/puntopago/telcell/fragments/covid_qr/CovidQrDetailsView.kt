/*
 * Moxy view contract that the COVID QR details screen implements for its presenter.
 */
package ru.zaldafen.puntopago.telcell.fragments.covid_qr

import moxy.MvpView

interface CovidQrDetailsView: MvpView {
    fun showCovidQr(text: String)
    fun showCovidText(covidData: CovidQr)
    fun closeScreen()
}

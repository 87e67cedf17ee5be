package ru.zaldafen.puntopago.telcell.fragments.my_bills.home

import moxy.MvpView

/**
 * View of BillHomeFragment with MvpPresenter
 */
interface BillHomeView : MvpView

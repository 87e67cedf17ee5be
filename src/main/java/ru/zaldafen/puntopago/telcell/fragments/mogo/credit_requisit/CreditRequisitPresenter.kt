/*
 * Presenter for the credit requisite screen with no logic of its own, plus two public string
 * constants.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import moxy.InjectViewState
import moxy.MvpPresenter

const val CURRENT_INVOICE = "current_invoice"
const val REPAYMENT = "repayment"
@InjectViewState
class CreditRequisitPresenter : MvpPresenter<CreditRequisitView>()

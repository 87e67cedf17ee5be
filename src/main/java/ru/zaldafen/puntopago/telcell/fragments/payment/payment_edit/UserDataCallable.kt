/*
 * Reads the user identification data from the DbHelper instance each time it is called, so callers
 * can run the read later.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import java.util.concurrent.Callable

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse

/**
 * Fetches locally stored [StepOneInfoResponse.DataStepOne] instance.
 */
internal object UserDataCallable : Callable<StepOneInfoResponse.DataStepOne> {
    override fun call() = DbHelper.getInstance().userData
}

/*
 * RxJava 2 error consumer that only prints a non-null error's stack trace.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import io.reactivex.functions.Consumer

internal object QuickSumErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) = t?.printStackTrace() ?: Unit
}

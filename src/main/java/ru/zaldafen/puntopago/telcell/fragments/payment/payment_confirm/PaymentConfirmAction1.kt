/*
 * Wraps a Kotlin one-argument function as an RxJava Action1, calling it with each value and
 * dropping its result.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import kotlin.jvm.functions.Function1

import rx.functions.Action1

class PaymentConfirmAction1(private val function: Function1<*, *>) : Action1<Any?> {

  @Suppress("UNCHECKED_CAST")
  override fun call(value: Any?) {
    (function as ((Any?) -> Any)).invoke(value)
  }
}

/*
 * Error callback that prints a throwable's stack trace to standard error.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm

import kotlin.jvm.functions.Function1

internal object PrintStackTraceFunction : Function1<Throwable, Unit> {

  override fun invoke(throwable: Throwable) {
    throwable.printStackTrace()
  }
}

package ru.zaldafen.puntopago.telcell.activities

import kotlin.Unit
import kotlin.jvm.functions.Function1

/**
 * Error handler that only prints the stack trace. The error is not rethrown.
 */
internal object MainActivityShowProductById3 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}

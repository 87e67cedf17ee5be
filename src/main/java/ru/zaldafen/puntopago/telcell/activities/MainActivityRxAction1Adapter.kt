package ru.zaldafen.puntopago.telcell.activities

import kotlin.jvm.functions.Function1

import rx.functions.Action1

/**
 * Lets a Kotlin function act as an Action1, dropping its result. Because of the unchecked cast, a
 * wrong argument type fails only when called.
 */
internal class MainActivityRxAction1Adapter(private val function: Function1<*, *>) : Action1<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun call(
            p0: Any?) {
        (function as Function1<Any?, Any>)(p0)
    }
}

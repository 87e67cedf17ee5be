/*
 * Handles RxJava errors by posting ProblemEvent objects to the default EventBus instead of
 * rethrowing them.
 */
package ru.zaldafen.puntopago.telcell.domain

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.events.ProblemEvent

import rx.functions.Action1

object SafetyObservableAction : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        if (throwable is ConnectException)
            EventBus.getDefault().post(ProblemEvent(1))
        // Runs after the ConnectException test, not instead of it, so one throwable can post both
        // events; a null throwable or null message posts none.
        throwable?.message?.let {
            if (it.contains("502"))
                EventBus.getDefault().post(ProblemEvent(2))
        }
    }
}

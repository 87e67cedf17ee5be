/*
 * Handles RxJava errors by posting ProblemEvent objects to the default EventBus; nothing is
 * rethrown, so the error ends here.
 */
package ru.zaldafen.puntopago.telcell.domain

import java.net.ConnectException

import org.greenrobot.eventbus.EventBus

import ru.zaldafen.puntopago.telcell.events.ProblemEvent

import rx.functions.Action1

object SafetyErrorObservableAction : Action1<Throwable?> {
    override fun call(throwable: Throwable?) {
        if (throwable is ConnectException)
            EventBus.getDefault().post(ProblemEvent(1))
        // This check runs independently of the one above, so a ConnectException whose message
        // contains "502" posts both events, while a null throwable or message posts nothing.
        throwable?.message?.let {
            if (it.contains("502"))
                EventBus.getDefault().post(ProblemEvent(2))
        }
    }
}

/*
 * Reports the result of a card operation to the screen by handing the presenter's view state to an
 * ActionCardStrategy. Whichever of the three bind methods runs first sets the shared done flag,
 * and every later call returns at once. Only a successful bind sends the analytics event. Each
 * strategy call is scheduled on the Android main thread, so it runs there whatever thread the bind
 * method was called on.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action;

import moxy.MvpPresenter;

import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.events.AnalyticsType;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.ActionCardStrategy;

import rx.Completable;
import rx.android.schedulers.AndroidSchedulers;

public class ActionWithCardPresenter extends MvpPresenter<ActionWithCardView> {

    private ActionCardStrategy cardStrategy;
    /**
     * Set by the first success or failure and never reset, so one presenter reports at most one
     * result.
     */
    private boolean done = false;

    ActionWithCardPresenter(ActionCardStrategy cardStrategy){
        this.cardStrategy = cardStrategy;
    }

    void bindCardSuccess() {
        if (done) {
            return;
        }
        done = true;
        NetworkServices.INSTANCE.sendAnalytics(new AnalyticsType.AppFlyerEvent(), "attach_bank_card", null);

        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> cardStrategy.success(getViewState()), Throwable::printStackTrace);

    }

    void bindCardFailed() {
        if (done) {
            return;
        }
        done = true;

        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> cardStrategy.failed(getViewState()), Throwable::printStackTrace);
    }

    void bindCardFailed(String text) {
        if (done) {
            return;
        }
        done = true;

        Completable.complete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> cardStrategy.failed(getViewState(), text), Throwable::printStackTrace);
    }
}

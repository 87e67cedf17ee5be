/*
 * Presenter for topping up from a card. A confirm click sends the sum to the network service and
 * routes the reply to the view. Progress is shown for the whole request and hidden once it ends,
 * on success or on error. Subscriptions are collected so that they are cancelled when the
 * presenter is destroyed.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card;

import moxy.MvpPresenter;

import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.ReplenishWithCardStrategy;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class ReplenishCardPresenter extends MvpPresenter<ReplenishCardView> {


    /**
     * Holds every request started by a click, so that onDestroy can cancel the ones still running.
     */
    private CompositeSubscription comSub = new CompositeSubscription();
    private int cardId;
    private String number;

    ReplenishCardPresenter(int cardId, String number) {
        this.cardId = cardId;
        this.number = number;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        comSub.unsubscribe();
    }

    /**
     * Each click starts its own request and adds it to comSub.
     */
    void onConfirmClick(long sum) {
        comSub.add(subscribeReplenishCard(sum));
    }

    private Subscription subscribeReplenishCard(long sum) {
        getViewState().showProgress();
        // A cardId of 0 is sent with a null flag, and any other id with TRUE. The sum goes out as
        // its decimal text, so 1500 becomes "1500".
        Boolean isCardIdSet = cardId!=0 ? Boolean.valueOf(true) : null;
        return NetworkServices.INSTANCE.replenishFromCreditCard(cardId, String.valueOf(sum), isCardIdSet)
                .doAfterTerminate(() -> getViewState().hideProgress())
                .subscribe(response -> {
                    // The confirm screen opens only when a number was given and the reply carries
                    // a sum. Otherwise the reply is checked in order: action URL, data error,
                    // first listed error, then a generic message.
                    if (number!=null && response.getData().getSum()!=null) {
                        getViewState().showNextFragment(ReplenishCardConfirmFragment.Companion.newInstance(response.getData(), number, cardId), true);
                    } else {
                        if (!response.getData().getActionUrl().equals("")) {
                            getViewState().showNextFragment(ActionWithCardFragment.newInstance(response.getData().getActionUrl(), new ReplenishWithCardStrategy(response.getData())), true);
                        } else if (response.getData().getError() != null) {
                            getViewState().showToast(response.getData().getError());
                        } else if (response.getErrors() != null && !response.getErrors().isEmpty()) {
                            getViewState().showToast(response.getErrors().get(0).getText());
                        } else {
                            getViewState().showToast(Strings.getInstance().paymentNotFatalError());
                        }
                    }
                }, e -> {
                    e.printStackTrace();
                    // A failed request shows a generic retry message. Progress is still hidden by
                    // doAfterTerminate.
                    getViewState().showToast(Strings.getInstance().errorRepeatLater());
                });
    }
}

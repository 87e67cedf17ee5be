/*
 * Drives the card list screen. It loads the user's card accounts from the local database into the
 * view, fetches recent payment history for a chosen card, and starts the add-card and replenish
 * flows, which open an ActionWithCardFragment for a URL the server returns. Every result reaches
 * the view through getViewState(), so Moxy can buffer it while no view is attached. The event bus
 * subscription is opened on first attach and closed in onDestroy, and lets an UpdateEvent reload
 * the card list. The type passed to the constructor only changes the history request.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.events.UpdateEvent;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.ActionWithCardFragment;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.AddCardStrategy;
import ru.zaldafen.puntopago.telcell.fragments.finance.card.action.strategy.ReplenishWithCardStrategy;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData;
import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryRequestData;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardListPresenter extends BaseMvpPresenter<CardListView> {

    /**
     * Screen mode, set once by the constructor and compared with CardListFragment.REPLENISH_CARD
     * when a history request is built.
     */
    private int type;

    CardListPresenter(int type) {
        this.type = type;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        regEventBus();

        getAndInitCards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegEventBus();
    }

    /**
     * Reads balance data on the computation scheduler, expands the e-money account into its
     * entries, keeps those of type EmoneyData.CARD, converts each to a CardItem and delivers them
     * on the main thread. toList emits only after every entry is processed, so the view gets a
     * single initCardList call. Any exception in the chain, including a null dereferenced inside
     * flatMap, ends in the error branch, which still sends an empty list.
     */
    private void getAndInitCards() {
        Observable.fromCallable(() -> DbHelper.getInstance().getBalanceData())
                .subscribeOn(Schedulers.computation())
                .flatMap(data -> Observable.from(data.getEmoneyAccount().getDataList()))
                .filter(data -> data.getType() == EmoneyData.CARD)
                .map(this::mapToCardItem)
                .observeOn(AndroidSchedulers.mainThread())
                .toList()
                .subscribe(list -> getViewState().initCardList(list), e -> {
                    e.printStackTrace();
                    getViewState().initCardList(Collections.emptyList());
                });
    }


    /**
     * Passes account id, info, account and holder name to CardItem in that order; the account id
     * is narrowed by an (int) cast.
     */
    private CardItem mapToCardItem(EmoneyData data) {
        return new CardItem((int) data.getAccountId(),
                data.getInfo(),
                data.getAccount(),
                data.getCardHolderNameSurname());
    }

    /**
     * Requests payment history for the card's trimmed number on the io scheduler. The progress
     * indicator is shown on subscribe and hidden by doAfterTerminate, which runs after both
     * success and error. On error the view still receives showLastTransaction, with an empty list,
     * for the same item.
     */
    public void showLastTransactions(CardItem item) {
        PaymentHistoryRequestData data = new PaymentHistoryRequestData(item.getNumber().trim());
        // In replenish mode the request carries card = "replenish"; in other modes that field is
        // left unset.
        if (type == CardListFragment.REPLENISH_CARD) {
            data.setCard("replenish");
        }
        NetworkServices.INSTANCE.getPaymentHistoryObservable(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(() -> getViewState().showTransactionsProgress(true))
                .doAfterTerminate(() -> getViewState().showTransactionsProgress(false))
                .subscribe(response -> {
                    getViewState().showLastTransaction(response.getData(), item);
                }, e -> {
                    e.printStackTrace();
                    getViewState().showLastTransaction(Collections.emptyList(), item);
                });
    }


    void clickAddCard() {
        bindCardSub();
    }

    /**
     * Shows the progress dialog, then asks the server to bind a card. A non-empty action URL opens
     * ActionWithCardFragment with an AddCardStrategy. Otherwise the server's error text is shown,
     * or a generic retry message if there is none. Every branch, including a failed request, hides
     * the progress dialog.
     */
    private Subscription bindCardSub() {
        getViewState().showProgressDialog(true);
        return NetworkServices.INSTANCE.bindCreditCard()
                .subscribe(response -> {
                    // Both null and "" count as no URL.
                    if (response.getData().getActionUrl() != null &&
                            !response.getData().getActionUrl().equals("")) {
                        getViewState().showNextFragment(ActionWithCardFragment.newInstance(response.getData().getActionUrl(), new AddCardStrategy()), true);
                        getViewState().showProgressDialog(false);
                    } else {
                        getViewState().showProgressDialog(false);
                        if (response.getData().getError() != null) {
                            getViewState().showToast(response.getData().getError());
                        } else {
                            getViewState().showToast(Strings.getInstance().errorRepeatLater());
                        }
                    }
                }, e -> {
                    getViewState().showProgressDialog(false);
                    e.printStackTrace();
                    getViewState().showToast(Strings.getInstance().errorRepeatLater());
                });
    }


    /**
     * Sends the card's id_2 and the amount as decimal text (1500 becomes "1500"), with null as the
     * third argument. doAfterTerminate hides the dialog after either outcome. A non-empty action
     * URL opens ActionWithCardFragment with a ReplenishWithCardStrategy built from the response
     * data. A server error text is shown as is. Any other answer, including null data, gets the
     * non-fatal payment message, and a failed request gets the retry message.
     */
    public void replenishWithCard(CardItem item, long amount) {
        getViewState().showProgressDialog(true);
        NetworkServices.INSTANCE.replenishFromCreditCard(item.getId_2(), String.valueOf(amount), null)
                .doAfterTerminate(() -> getViewState().showProgressDialog(false))
                .subscribe(response -> {
                    if (response.getData() != null &&
                            response.getData().getActionUrl() != null &&
                            !response.getData().getActionUrl().equals("")) {
                        getViewState().showNextFragment(ActionWithCardFragment.newInstance(response.getData().getActionUrl(),
                                new ReplenishWithCardStrategy(response.getData())), true);
                    } else if (response.getData() != null && response.getData().getError() != null) {
                        getViewState().showToast(response.getData().getError());
                    } else {
                        getViewState().showToast(Strings.getInstance().paymentNotFatalError());
                    }
                }, e -> {
                    e.printStackTrace();
                    getViewState().showToast(Strings.getInstance().errorRepeatLater());
                });
    }


    /**
     * Delivered on the main thread, so getAndInitCards starts there; its own subscribeOn still
     * moves the database read off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent event) {
        // equals(UPDATE_CARD) matches only an Integer 3, so a Long 3 would not trigger a reload.
        if (event.getObject().equals(UpdateEvent.UPDATE_CARD)) {
            getAndInitCards();
        }
    }

}

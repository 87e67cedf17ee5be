/*
 * Declares what CardListPresenter can ask of the card list screen. The StateStrategyType
 * annotations choose how the generated CardListView$$State buffers each call while no view is
 * attached.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem;

public interface CardListView extends MvpView {

    String PROGRESS = "pgs";

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgressDialog(boolean isVisible);

    @StateStrategyType(SingleStateStrategy.class)
    void initCardList(List<CardItem> actionItems);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(String text);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment, boolean animate);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLastTransaction(List<PaymentHistoryItem> data, CardItem cardItem);

    /**
     * This method has no annotation; the generated state records it with AddToEndStrategy, which
     * keeps every call in the queue.
     */
    void showTransactionsProgress(boolean isShowing);

}

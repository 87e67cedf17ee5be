/*
 * Declares the calls the card-action screen accepts and how the view state keeps them. The
 * interface default, AddToEndSingleStrategy, keeps the latest gift-card error, fatal error dialogs
 * and progress state for views that attach later. Messages, screen changes and the gift-card
 * success dialog are marked one-execution, so each is delivered once and then dropped.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface ActionWithCardView extends MvpView {

    void showErrorGiftCard(String error);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPreviewScreen();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void switchFragment(Fragment fragment);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showSuccessGiftCardDialog();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showFatalErrorDialog(String message);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showFatalErrorDialogBill(String message);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgressDialog(boolean isShow);
}

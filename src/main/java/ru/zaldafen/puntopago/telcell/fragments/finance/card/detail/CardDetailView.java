/*
 * Lists the calls CardDetailPresenter makes on the card detail screen. The strategy annotations
 * decide how Moxy records each call for views that attach later. The default keeps the latest call
 * of each method, the progress pair shares one tag, and one-off actions use SkipStrategy.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface CardDetailView extends MvpView {

    /**
     * Tag shared by showProgress and hideProgress; the view state uses the same value.
     */
    String PROGRESS = "progress";

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = PROGRESS)
    void hideProgress();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = PROGRESS)
    void showProgress();

    void showCard(CardItem cardItem);

    @StateStrategyType(value = SkipStrategy.class)
    void showRenameDialog();

    @StateStrategyType(value = SkipStrategy.class)
    void showDeleteDialog();

    /**
     * Not recorded, so a recreated screen does not navigate again or reopen a dialog on replay.
     */
    @StateStrategyType(value = SkipStrategy.class)
    void showNextFragment(Fragment nextFragment, boolean switchToBackStack);

    @StateStrategyType(value = SkipStrategy.class)
    void showPreviewFragment();

    @StateStrategyType(value = SkipStrategy.class)
    void hidePopupMenu();

    @StateStrategyType(value = SkipStrategy.class)
    void showMessage(String message);
}

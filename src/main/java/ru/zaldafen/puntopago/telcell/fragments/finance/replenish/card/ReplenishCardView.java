/*
 * Declares the card replenish screen's view calls and how Moxy keeps each one for views that
 * attach later. By default only the latest call per method is kept, skipped calls are never
 * stored, and tagged calls replace whatever holds the same tag.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

@StateStrategyType(value = AddToEndSingleStrategy.class)
public interface ReplenishCardView extends MvpView{

    /**
     * Shared tag of showProgress and hideProgress, so either call replaces the other in the queue.
     */
    String PROGRESS = "progress_tag";

    @StateStrategyType(value = SkipStrategy.class)
    void showToast(String message);

    @StateStrategyType(value = SkipStrategy.class)
    void showNextFragment(Fragment fragment, boolean animate);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = PROGRESS)
    void showProgress();

    @StateStrategyType(value = AddToEndSingleTagStrategy.class)
    void showProgressDialog(Boolean isVisible);

    @StateStrategyType(value = AddToEndSingleTagStrategy.class, tag = PROGRESS)
    void hideProgress();
}

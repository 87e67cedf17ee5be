package ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate;

import moxy.MvpView;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * The screen that asked for a favorite which already exists; FavoriteDuplicateDialog reports the
 * user's choice to it.
 */
@StateStrategyType(OneExecutionStateStrategy.class)
public interface FavoriteDuplicateView extends MvpView {

    void changeFavoriteGroup(String favoriteId);

    void forceAddFavorite();

    default void forceAddFavoriteWithNoBack() {
    }
}

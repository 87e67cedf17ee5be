package ru.zaldafen.puntopago.telcell.fragments.finance.replenish;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.actions.ActionItem;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Интерфейс представления экрана пополнения
 *
 */
@StateStrategyType(AddToEndSingleStrategy.class)
public interface ReplenishFinanceView extends MvpView {

    /**
     * Methods with no annotation of their own use AddToEndSingleStrategy, so the latest
     * initActionsList call is replayed when a view re-attaches. showMessage and showNextFragment
     * use OneExecutionStateStrategy and reach a view only once.
     */
    String PROGRESS = "pgs";

    /**
     * Отображает сообщение
     *
     * @param message сообщение
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMessage(String message);

    /**
     * Заполнить список действий
     *
     * @param actions список действий
     */
    void initActionsList(List<ActionItem> actions);

    /**
     * Заменить текущее отображение фрагментом
     *
     * @param fragment фрагмент, на который нужно заменить
     * @param animate  анимировать переход
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment fragment, boolean animate);

    /**
     * Показать диалоговое окно загрузки
     *
     * @param show показать/скрыть
     */
    @StateStrategyType(AddToEndSingleTagStrategy.class)
    void showProgressDialog(boolean show);
}

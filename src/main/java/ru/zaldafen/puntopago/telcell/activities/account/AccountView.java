/*
 * Declares what the account screen's presenter can ask its view to do and, through annotations,
 * how each call is queued for views attached later.
 */
package ru.zaldafen.puntopago.telcell.activities.account;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * The interface-level strategy applies to updateAccountStatus, the only method without its own
 * annotation.
 */
@StateStrategyType(AddToEndSingleTagStrategy.class)
public interface AccountView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showBonBalance(String bonBalance);

    void updateAccountStatus(int accountStatus, boolean wasVisible);

    /**
     * Dialog-style calls are replayed at most once rather than kept as lasting state.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void checkAndShowAccountStatus();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showCoarsePermissionDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPersINfoDialog();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showPersShiftDialog(PersonificationStatusShift event);
}

/*
 * Forwards the balance screen's view calls to every attached BalanceView and keeps each call as a
 * command for views that attach later. Each method first stores its command through beforeApply,
 * stops if no view is attached, and otherwise invokes all views and finishes with afterApply. The
 * balance and text commands accumulate in the queue, while the two visibility commands keep only
 * their latest value.
 */
package ru.zaldafen.puntopago.telcell.activities.balance;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;

public class BalanceView$$State extends MvpViewState<BalanceView> implements BalanceView {

    /**
     * Example: showBalance("100") then showBalance("200") with no view attached queues both, and a
     * view attached afterwards receives them in that order, ending on "200".
     */
    @Override
    public void showBalance(String balance) {
        ShowBalanceCommand showBalanceCommand = new ShowBalanceCommand(balance);
        viewCommands.beforeApply(showBalanceCommand);

        if (hasNotView())
            return;

        for (BalanceView mView : views) {
            mView.showBalance(balance);
        }

        viewCommands.afterApply(showBalanceCommand);
    }

    @Override
    public void setBalance(Double balance) {
        SetBalanceCommand setBalanceCommand = new SetBalanceCommand(balance);
        viewCommands.beforeApply(setBalanceCommand);

        if (hasNotView())
            return;

        for (BalanceView mView : views) {
            mView.setBalance(balance);
        }

        viewCommands.afterApply(setBalanceCommand);
    }

    /**
     * Example: showSyncProgress(true) then showSyncProgress(false) leave only the false command
     * queued, so a view attached later never receives true.
     */
    @Override
    public void showSyncProgress(Boolean isVisible) {
        ShowSyncProgressCommand showSyncProgressCommand = new ShowSyncProgressCommand(isVisible);
        viewCommands.beforeApply(showSyncProgressCommand);

        if (hasNotView())
            return;

        for (BalanceView mView : views) {
            mView.showSyncProgress(isVisible);
        }

        viewCommands.afterApply(showSyncProgressCommand);
    }

    /**
     * showBonInfo is recorded like any other call even though the interface gives it an empty
     * default body, so views that do not override it ignore both live and replayed calls.
     */
    @Override
    public void showBonInfo(String text) {
        ShowBonInfoCommand showBonInfoCommand = new ShowBonInfoCommand(text);
        viewCommands.beforeApply(showBonInfoCommand);

        if (hasNotView())
            return;

        for (BalanceView mView : views) {
            mView.showBonInfo(text);
        }

        viewCommands.afterApply(showBonInfoCommand);
    }

    @Override
    public void setBalanceAmountVisibility(Boolean isVisible) {
        SetBalanceAmountVisibilityCommand setBalanceAmountVisibilityCommand = new SetBalanceAmountVisibilityCommand(isVisible);
        viewCommands.beforeApply(setBalanceAmountVisibilityCommand);

        if (hasNotView())
            return;

        for (BalanceView mView : views) {
            mView.setBalanceAmountVisibility(isVisible);
        }

        viewCommands.afterApply(setBalanceAmountVisibilityCommand);
    }

    public class ShowBalanceCommand extends ViewCommand<BalanceView> {

        /**
         * Named walletBalance here, but it carries the balance argument of showBalance unchanged.
         */
        public final String walletBalance;

        ShowBalanceCommand(String walletBalance) {
            super("showBalance", AddToEndStrategy.class);
            this.walletBalance = walletBalance;
        }

        @Override
        public void apply(BalanceView mView) {
            mView.showBalance(walletBalance);
        }
    }

    public class SetBalanceCommand extends ViewCommand<BalanceView> {

        /**
         * The boxed Double is passed on exactly as given, including null.
         */
        public final Double balance;

        SetBalanceCommand(Double balance) {
            super("setBalance", AddToEndStrategy.class);
            this.balance = balance;
        }

        @Override
        public void apply(BalanceView mView) {
            mView.setBalance(balance);
        }
    }

    public class ShowSyncProgressCommand extends ViewCommand<BalanceView> {

        public final Boolean isVisible;

        ShowSyncProgressCommand(Boolean isVisible) {
            super("showSyncProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(BalanceView mView) {
            mView.showSyncProgress(isVisible);
        }
    }

    public class ShowBonInfoCommand extends ViewCommand<BalanceView> {

        public final String content;

        ShowBonInfoCommand(String content) {
            // Every text sent is kept, so the queue grows with each call.
            super("showBonInfo", AddToEndStrategy.class);
            this.content = content;
        }

        @Override
        public void apply(BalanceView mView) {
            mView.showBonInfo(content);
        }
    }

    public class SetBalanceAmountVisibilityCommand extends ViewCommand<BalanceView> {

        public final Boolean isVisible;

        SetBalanceAmountVisibilityCommand(Boolean isVisible) {
            // As with the sync progress command, only the most recent visibility value is
            // retained.
            super("setBalanceAmountVisibility", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(BalanceView mView) {
            mView.setBalanceAmountVisibility(isVisible);
        }
    }
}

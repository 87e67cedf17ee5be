/*
 * Moxy view state for the replenish screen. Each view method wraps its call in a command, lets
 * that command's strategy record it in the queue, forwards the call to every attached view, and
 * then reports the apply back to the strategy. When no view is attached, the method returns right
 * after recording. The queue therefore decides what a view receives when it attaches later. The
 * progress dialog and the action list keep only their latest value. Messages and fragment
 * navigation stay queued until they have been applied once.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.actions.ActionItem;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

/**
 * Состояние представления экрана пополнения
 *
 */
public class ReplenishFinanceView$$State extends MvpViewState<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView> implements ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView {

    /**
     * Tagged "showProgressDialog" under AddToEndSingleTagStrategy, so each call drops any queued
     * command with that tag. For example, true then false while detached leaves only false to
     * replay.
     */
    public class ShowProgressDialogCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView> {
        public final boolean isVisible;

        ShowProgressDialogCommand(boolean isVisible) {
            super("showProgressDialog", AddToEndSingleTagStrategy.class);
            this.isVisible = isVisible;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView) {
            mvpView.showProgressDialog(this.isVisible);
        }
    }

    public void showProgressDialog(boolean show) {
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(show);
        // Recording happens before the view check, so a call made while detached is still kept for
        // a view that attaches later.
        this.viewCommands.beforeApply(showProgressDialogCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView : this.views) {
            mvpView.showProgressDialog(show);
        }
        // Reached only when views were updated, and this is where the strategy can clear commands
        // that must run just once.
        this.viewCommands.afterApply(showProgressDialogCommand);
    }

    public class ShowMessageCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView> {
        public final String text;

        ShowMessageCommand(String text) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.text = text;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView) {
            mvpView.showMessage(this.text);
        }
    }

    public void showMessage(String text) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(text);
        this.viewCommands.beforeApply(showMessageCommand);
        // OneExecutionStateStrategy removes the message only in afterApply, so a message sent
        // while detached stays queued and is shown once a view attaches.
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView : this.views) {
            mvpView.showMessage(text);
        }
        this.viewCommands.afterApply(showMessageCommand);
    }

    public class InitActionsListCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView> {
        public final List<ActionItem> actionItems;

        InitActionsListCommand(List<ActionItem> actionItems) {
            // AddToEndSingleStrategy drops any earlier InitActionsListCommand, so a reattached
            // view gets only the latest list, not each list set before it.
            super("initActionsList", AddToEndSingleStrategy.class);
            this.actionItems = actionItems;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView) {
            mvpView.initActionsList(this.actionItems);
        }
    }

    public void initActionsList(List<ActionItem> actionItems) {
        InitActionsListCommand initActionsListCommand = new InitActionsListCommand(actionItems);
        this.viewCommands.beforeApply(initActionsListCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView : this.views) {
            mvpView.initActionsList(actionItems);
        }
        this.viewCommands.afterApply(initActionsListCommand);
    }

    public class ShowNextFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView> {
        public final Fragment fragment;
        public final boolean animate;

        ShowNextFragmentCommand(Fragment fragment, boolean animate) {
            // Kept in the queue until one view has applied it, so navigation requested while
            // detached still happens once a view attaches.
            super("showNextFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
            this.animate = animate;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView) {
            mvpView.showNextFragment(this.fragment, this.animate);
        }
    }

    public void showNextFragment(Fragment fragment, boolean animate) {
        ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(fragment, animate);
        this.viewCommands.beforeApply(showNextFragmentCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.ReplenishFinanceView mvpView : this.views) {
            mvpView.showNextFragment(fragment, animate);
        }
        this.viewCommands.afterApply(showNextFragmentCommand);
    }

}

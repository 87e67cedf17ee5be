/*
 * Moxy view state for the card replenish screen. Each method wraps its call in a command, lets
 * that command's strategy update the queue, forwards the call to every attached view and, only if
 * a view is attached, reports the apply to the strategy. Toasts and fragment navigation use
 * SkipStrategy, so they are never queued and are lost while no view is attached. Progress show and
 * hide share one tag, so only the later of the two is replayed to a view that attaches afterwards.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

public class ReplenishCardView$$State extends MvpViewState<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> implements ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView {

    public class ShowToastCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView) {
            mvpView.showToast(this.message);
        }
    }

    public void showToast(String message) {
        ShowToastCommand showToastCommand = new ShowToastCommand(message);
        this.viewCommands.beforeApply(showToastCommand);
        // SkipStrategy recorded nothing, so returning here drops the toast entirely.
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView : this.views) {
            mvpView.showToast(message);
        }
        this.viewCommands.afterApply(showToastCommand);
    }

    public class ShowNextFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> {
        public final Fragment fragment;
        public final boolean animate;

        ShowNextFragmentCommand(Fragment fragment, boolean animate) {
            // Navigation requested while no view is attached is dropped in the same way and is
            // never shown.
            super("showNextFragment", SkipStrategy.class);
            this.fragment = fragment;
            this.animate = animate;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView) {
            mvpView.showNextFragment(this.fragment, this.animate);
        }
    }

    public void showNextFragment(Fragment fragment, boolean animate) {
        ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(fragment, animate);
        this.viewCommands.beforeApply(showNextFragmentCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView : this.views) {
            mvpView.showNextFragment(fragment, animate);
        }
        this.viewCommands.afterApply(showNextFragmentCommand);
    }

    public class ShowProgressCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> {
        ShowProgressCommand() {
            // PROGRESS resolves to the interface's "progress_tag". Because HideProgressCommand
            // shares it, showProgress followed by hideProgress while detached leaves only the hide
            // command queued.
            super(PROGRESS, AddToEndSingleTagStrategy.class);
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView) {
            mvpView.showProgress();
        }
    }

    public void showProgress() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView : this.views) {
            mvpView.showProgress();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    public class ShowProgressDialogCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> {
        /**
         * The boxed Boolean is passed through unchanged, so null reaches the view as it is.
         */
        public final Boolean isVisible;

        ShowProgressDialogCommand(Boolean isVisible) {
            // Tagged by method name rather than by PROGRESS, so the dialog's state is tracked
            // apart from showProgress and hideProgress.
            super("showProgressDialog", AddToEndSingleTagStrategy.class);
            this.isVisible = isVisible;
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView) {
            mvpView.showProgressDialog(this.isVisible);
        }
    }

    public void showProgressDialog(Boolean isVisible) {
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(isVisible);
        this.viewCommands.beforeApply(showProgressDialogCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView : this.views) {
            mvpView.showProgressDialog(isVisible);
        }
        this.viewCommands.afterApply(showProgressDialogCommand);
    }

    public class HideProgressCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView> {
        HideProgressCommand() {
            super(PROGRESS, AddToEndSingleTagStrategy.class);
        }

        public void apply(ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * The presenter calls this after each request ends, whether it succeeded or failed.
     */
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.viewCommands.beforeApply(hideProgressCommand);
        if (this.hasNotView()) {
            return;
        }
        for (ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardView mvpView : this.views) {
            mvpView.hideProgress();
        }
        this.viewCommands.afterApply(hideProgressCommand);
    }

}

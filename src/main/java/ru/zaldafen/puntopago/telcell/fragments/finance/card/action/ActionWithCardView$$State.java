/*
 * Sits between the presenter and any attached ActionWithCardView. Each view method wraps its
 * arguments in a command object and hands it to the viewCommands queue. It then forwards the call
 * to every attached view and finally reports the command as applied. The queue keeps commands for
 * views that attach later and replays them through each command's apply. The strategy class each
 * command gives to ViewCommand decides what is kept: AddToEndSingleStrategy replaces an earlier
 * command of the same kind, and OneExecutionStateStrategy drops a command once it has been
 * applied.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.action;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ActionWithCardView$$State extends MvpViewState<ActionWithCardView> implements ActionWithCardView {

    @Override
    public void showErrorGiftCard(String error) {
        ShowErrorGiftCardCommand showErrorGiftCardCommand = new ShowErrorGiftCardCommand(error);
        // The command is queued before the view check, so it is recorded even when no view is
        // attached and can be replayed when one attaches.
        viewCommands.beforeApply(showErrorGiftCardCommand);

        // With no attached view the method stops here and afterApply is skipped, so even a
        // one-execution command stays queued until a view attaches.
        if (hasNotView()) {
            return;
        }

        // Attached views get the call directly; the command object serves only the queue.
        for (ActionWithCardView view : views) {
            view.showErrorGiftCard(error);
        }

        // afterApply lets the strategy act on the queue after the views have run the call: a
        // one-execution command is removed here, while an add-to-end-single command stays for
        // views that attach later.
        viewCommands.afterApply(showErrorGiftCardCommand);
    }

    /**
     * Same steps as above. Because this is a one-execution command, two messages sent while no
     * view is attached are both kept, and both are shown in order once a view attaches.
     */
    @Override
    public void showMessage(String message) {
        ShowMessageCommand showMessageCommand = new ShowMessageCommand(message);
        viewCommands.beforeApply(showMessageCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showMessage(message);
        }

        viewCommands.afterApply(showMessageCommand);
    }

    @Override
    public void showPreviewScreen() {
        ShowPreviewScreenCommand showPreviewScreenCommand = new ShowPreviewScreenCommand();
        viewCommands.beforeApply(showPreviewScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showPreviewScreen();
        }

        viewCommands.afterApply(showPreviewScreenCommand);
    }

    /**
     * The command holds the Fragment instance itself until it is applied and removed.
     */
    @Override
    public void showNextFragment(Fragment fragment) {
        ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(fragment);
        viewCommands.beforeApply(showNextFragmentCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showNextFragment(fragment);
        }

        viewCommands.afterApply(showNextFragmentCommand);
    }

    @Override
    public void switchFragment(Fragment fragment) {
        SwitchFragmentCommand switchFragmentCommand = new SwitchFragmentCommand(fragment);
        viewCommands.beforeApply(switchFragmentCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.switchFragment(fragment);
        }

        viewCommands.afterApply(switchFragmentCommand);
    }

    @Override
    public void showSuccessGiftCardDialog() {
        ShowSuccessGiftCardDialogCommand showSuccessGiftCardDialogCommand = new ShowSuccessGiftCardDialogCommand();
        viewCommands.beforeApply(showSuccessGiftCardDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showSuccessGiftCardDialog();
        }

        viewCommands.afterApply(showSuccessGiftCardDialogCommand);
    }

    /**
     * Under AddToEndSingleStrategy the latest fatal error message stays queued after it is shown,
     * so every view that attaches later shows it again.
     */
    @Override
    public void showFatalErrorDialog(String message) {
        ShowFatalErrorDialogCommand showFatalErrorDialogCommand = new ShowFatalErrorDialogCommand(message);
        viewCommands.beforeApply(showFatalErrorDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showFatalErrorDialog(message);
        }

        viewCommands.afterApply(showFatalErrorDialogCommand);
    }

    @Override
    public void showFatalErrorDialogBill(String message) {
        ShowFatalErrorDialogBillCommand showFatalErrorDialogBillCommand = new ShowFatalErrorDialogBillCommand(message);
        viewCommands.beforeApply(showFatalErrorDialogBillCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showFatalErrorDialogBill(message);
        }

        viewCommands.afterApply(showFatalErrorDialogBillCommand);
    }

    /**
     * Progress uses AddToEndSingleStrategy, so after showProgressDialog(true) then
     * showProgressDialog(false) with no view attached, only the false command remains, and a newly
     * attached view is told to hide the dialog.
     */
    @Override
    public void showProgressDialog(boolean isShow) {
        ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(isShow);
        viewCommands.beforeApply(showProgressDialogCommand);

        if (hasNotView()) {
            return;
        }

        for (ActionWithCardView view : views) {
            view.showProgressDialog(isShow);
        }

        viewCommands.afterApply(showProgressDialogCommand);
    }

    /**
     * Each nested command passes its view method's tag and its strategy to the ViewCommand
     * constructor and keeps its arguments in final fields; apply repeats the call on a view being
     * restored from the queue.
     */
    public class ShowErrorGiftCardCommand extends ViewCommand<ActionWithCardView> {
        public final String error;

        ShowErrorGiftCardCommand(String error) {
            super("showErrorGiftCard", AddToEndSingleStrategy.class);

            this.error = error;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showErrorGiftCard(error);
        }
    }

    public class ShowMessageCommand extends ViewCommand<ActionWithCardView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showMessage(message);
        }
    }

    /**
     * Commands without arguments carry only their tag and strategy.
     */
    public class ShowPreviewScreenCommand extends ViewCommand<ActionWithCardView> {
        ShowPreviewScreenCommand() {
            super("showPreviewScreen", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showPreviewScreen();
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<ActionWithCardView> {
        public final Fragment fragment;

        ShowNextFragmentCommand(Fragment fragment) {
            super("showNextFragment", OneExecutionStateStrategy.class);

            this.fragment = fragment;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showNextFragment(fragment);
        }
    }

    public class SwitchFragmentCommand extends ViewCommand<ActionWithCardView> {
        public final Fragment fragment;

        SwitchFragmentCommand(Fragment fragment) {
            super("switchFragment", OneExecutionStateStrategy.class);

            this.fragment = fragment;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.switchFragment(fragment);
        }
    }

    public class ShowSuccessGiftCardDialogCommand extends ViewCommand<ActionWithCardView> {
        ShowSuccessGiftCardDialogCommand() {
            super("showSuccessGiftCardDialog", OneExecutionStateStrategy.class);

        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showSuccessGiftCardDialog();
        }
    }

    public class ShowFatalErrorDialogCommand extends ViewCommand<ActionWithCardView> {
        public final String message;

        ShowFatalErrorDialogCommand(String message) {
            super("showFatalErrorDialog", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showFatalErrorDialog(message);
        }
    }

    public class ShowFatalErrorDialogBillCommand extends ViewCommand<ActionWithCardView> {
        public final String message;

        ShowFatalErrorDialogBillCommand(String message) {
            super("showFatalErrorDialogBill", AddToEndSingleStrategy.class);

            this.message = message;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showFatalErrorDialogBill(message);
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<ActionWithCardView> {
        public final boolean isShow;

        ShowProgressDialogCommand(boolean isShow) {
            super("showProgressDialog", AddToEndSingleStrategy.class);

            this.isShow = isShow;
        }

        @Override
        public void apply(ActionWithCardView mvpView) {
            mvpView.showProgressDialog(isShow);
        }
    }
}

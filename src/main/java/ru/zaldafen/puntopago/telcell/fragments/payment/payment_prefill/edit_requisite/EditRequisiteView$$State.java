/*
 * Records and replays calls on EditRequisiteView so a presenter can drive the screen whether or
 * not a view is attached. Each interface method wraps its arguments in a ViewCommand and passes it
 * to viewCommands.beforeApply, where the command's strategy updates the stored queue. It then
 * forwards the call to every attached view and calls afterApply. With no view attached the method
 * returns after beforeApply, so the command only survives in the queue for replay to a view that
 * attaches later. Each command's apply repeats the original call on one view.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_prefill.edit_requisite;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.products.ProductData;

public class EditRequisiteView$$State extends MvpViewState<EditRequisiteView> implements EditRequisiteView {
    @Override
    public void showProgress(boolean visible) {
        // With AddToEndSingleStrategy, a stored showProgress command is replaced by the newest
        // one, so after showProgress(true) then showProgress(false) while detached, only false is
        // replayed.
        ShowProgressCommand command = new ShowProgressCommand(visible);
        // beforeApply runs before the no-view check so that a call made while detached is still
        // stored.
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.showProgress(visible);
        }
        // afterApply lets the strategy keep or drop the command once the views have run it; the
        // early return above skips it.
        this.viewCommands.afterApply(command);
    }

    @Override
    public void setPromptText(String promptText) {
        // AddToEndStrategy appends every call, so three prompt changes made while detached are all
        // replayed in order, and the last one ends up on screen.
        SetPromptTextCommand command = new SetPromptTextCommand(promptText);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.setPromptText(promptText);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void initEditText(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property) {
        // Also appended on each call, so every property passed here is replayed to a newly
        // attached view.
        InitEditTextCommand command = new InitEditTextCommand(property);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.initEditText(property);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNextFragment(Fragment nextFragment) {
        // OneExecutionStateStrategy keeps this only until it has run once: queued while detached,
        // then removed in afterApply, so re-attaching the view does not navigate again.
        ShowNextFragmentCommand command = new ShowNextFragmentCommand(nextFragment);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.showNextFragment(nextFragment);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        // A message shown once is not shown again on reattach; one sent while detached waits for
        // the next view.
        ShowMessageCommand command = new ShowMessageCommand(message);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.showMessage(message);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showKeyboard() {
        // No arguments, so each queued keyboard command is identical.
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (EditRequisiteView v : this.views) {
            v.showKeyboard();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The tag "showProgress" is what AddToEndSingleStrategy matches on when it removes the older
     * command.
     */
    public class ShowProgressCommand extends ViewCommand<EditRequisiteView> {
        public final boolean isVisible;

        ShowProgressCommand(boolean isVisible) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.showProgress(isVisible);
        }
    }

    public class SetPromptTextCommand extends ViewCommand<EditRequisiteView> {
        public final String promptText;

        SetPromptTextCommand(String promptText) {
            super("setPromptText", AddToEndStrategy.class);
            this.promptText = promptText;
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.setPromptText(promptText);
        }
    }

    public class InitEditTextCommand extends ViewCommand<EditRequisiteView> {
        /**
         * Holds the same Property object the presenter passed, and replay hands over that object.
         */
        public final ProductData.ProductPaymentDetail.Product.PropertySchema.Property property;

        InitEditTextCommand(ProductData.ProductPaymentDetail.Product.PropertySchema.Property property) {
            super("initEditText", AddToEndStrategy.class);
            this.property = property;
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.initEditText(property);
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<EditRequisiteView> {
        /**
         * Holds the Fragment instance itself, so a replayed command navigates to that same object.
         */
        public final Fragment fragment;

        ShowNextFragmentCommand(Fragment fragment) {
            super("showNextFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.showNextFragment(fragment);
        }
    }

    public class ShowMessageCommand extends ViewCommand<EditRequisiteView> {
        public final String message;

        ShowMessageCommand(String message) {
            super("showMessage", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.showMessage(message);
        }
    }

    /**
     * Carries no state; apply only reissues the call.
     */
    public class ShowKeyboardCommand extends ViewCommand<EditRequisiteView> {
        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(EditRequisiteView v) {
            v.showKeyboard();
        }
    }
}

/*
 * Stands between CardDetailPresenter and the attached views: each CardDetailView call becomes a
 * command object, is recorded according to its strategy, and is forwarded to every attached view.
 * When a view attaches later, Moxy replays the recorded commands, so a recreated fragment sees the
 * latest card and the right progress state. SkipStrategy commands are not recorded, so dialogs,
 * navigation, menu dismissal and messages reach only the views attached at the moment of the call.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

public class CardDetailView$$State extends MvpViewState<CardDetailView> implements CardDetailView {

    @Override
    public void showCard(CardItem cardItem) {
        // Each method here follows the same order: build the command, let the command queue record
        // or drop it, stop if no view is attached, apply it to each view, then tell the queue it
        // was applied. Calling beforeApply first means a command that its strategy keeps is stored
        // even when no view is there to show it.
        CardDetailView$$State.ShowCardCommand command = new CardDetailView$$State.ShowCardCommand(cardItem);
        this.viewCommands.beforeApply(command);
        // With no view attached, the showCard command still stays queued, so the card appears once
        // a view attaches.
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showCard(cardItem);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showMessage(String message) {
        CardDetailView$$State.ShowMessageCommand command = new CardDetailView$$State.ShowMessageCommand(message);
        this.viewCommands.beforeApply(command);
        // A message sent while no view is attached is lost: SkipStrategy keeps nothing and the
        // early return skips all views.
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showMessage(message);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        CardDetailView$$State.ShowProgressCommand command = new CardDetailView$$State.ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        // showProgress and hideProgress share the "progress" tag, so recording one replaces the
        // other, and a view attaching mid-request gets only the last of the two.
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        CardDetailView$$State.HideProgressCommand command = new CardDetailView$$State.HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.hideProgress();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showRenameDialog() {
        CardDetailView$$State.ShowRenameDialogCommand command = new CardDetailView$$State.ShowRenameDialogCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showRenameDialog();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showDeleteDialog() {
        CardDetailView$$State.ShowDeleteDialogCommand command = new CardDetailView$$State.ShowDeleteDialogCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showDeleteDialog();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNextFragment(Fragment nextFragment, boolean switchToBackStack) {
        // Both arguments are stored on the command so that apply can repeat the call with the same
        // values.
        CardDetailView$$State.ShowNextFragmentCommand command = new CardDetailView$$State.ShowNextFragmentCommand(nextFragment, switchToBackStack);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showNextFragment(nextFragment, switchToBackStack);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showPreviewFragment() {
        CardDetailView$$State.ShowPreviewFragmentCommand command = new CardDetailView$$State.ShowPreviewFragmentCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.showPreviewFragment();
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void hidePopupMenu() {
        CardDetailView$$State.HidePopupMenuCommand command = new CardDetailView$$State.HidePopupMenuCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;

        for(CardDetailView view : this.views) {
            view.hidePopupMenu();
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Each command class gives its method name and strategy in the constructor and repeats the
     * same view call in apply.
     */
    public class HidePopupMenuCommand extends ViewCommand<CardDetailView> {

        HidePopupMenuCommand() {
            super("hidePopupMenu", SkipStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.hidePopupMenu();
        }
    }

    public class ShowPreviewFragmentCommand extends ViewCommand<CardDetailView> {

        ShowPreviewFragmentCommand() {
            super("showPreviewFragment", SkipStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.showPreviewFragment();
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<CardDetailView> {
        public final Fragment fragment;
        /**
         * Holds the switchToBackStack argument under this name.
         */
        public final boolean animate;

        ShowNextFragmentCommand(Fragment nextFragment, boolean switchToBackStack) {
            super("showNextFragment", SkipStrategy.class);
            this.fragment = nextFragment;
            this.animate = switchToBackStack;
        }

        @Override
        public void apply(CardDetailView view) {
            view.showNextFragment(this.fragment, this.animate);
        }
    }

    public class ShowDeleteDialogCommand extends ViewCommand<CardDetailView> {

        ShowDeleteDialogCommand() {
            super("showDeleteDialog", SkipStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.showDeleteDialog();
        }
    }

    public class ShowRenameDialogCommand extends ViewCommand<CardDetailView> {

        ShowRenameDialogCommand() {
            super("showRenameDialog", SkipStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.showRenameDialog();
        }
    }

    public class HideProgressCommand extends ViewCommand<CardDetailView> {

        HideProgressCommand() {
            // The tag is the same string as CardDetailView.PROGRESS, which is what makes show and
            // hide replace each other.
            super("progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.hideProgress();
        }
    }

    public class ShowProgressCommand extends ViewCommand<CardDetailView> {

        ShowProgressCommand() {
            super("progress", AddToEndSingleTagStrategy.class);
        }

        @Override
        public void apply(CardDetailView view) {
            view.showProgress();
        }
    }

    public class ShowMessageCommand extends ViewCommand<CardDetailView> {
        public final String text;

        ShowMessageCommand(String message) {
            super("showMessage", SkipStrategy.class);
            this.text = message;
        }

        @Override
        public void apply(CardDetailView view) {
            view.showMessage(this.text);
        }
    }

    public class ShowCardCommand extends ViewCommand<CardDetailView> {
        public final CardItem cardItem;

        ShowCardCommand(CardItem cardItem) {
            // AddToEndSingleStrategy keeps only the newest showCard command, so after a rename the
            // replay shows the renamed card, not the original.
            super("showCard", AddToEndSingleStrategy.class);
            this.cardItem = cardItem;
        }

        @Override
        public void apply(CardDetailView view) {
            view.showCard(this.cardItem);
        }
    }
}

/*
 * Moxy view state that stands between CardListPresenter and its views. Each CardListView call
 * becomes a command object, which is recorded in viewCommands according to its strategy and then
 * applied to every attached view. While no view is attached the command is only recorded, and Moxy
 * replays the kept commands when a view attaches, so results that arrive during that gap still
 * reach the screen. The strategy set in each command's constructor decides what is kept:
 * AddToEndSingle keeps only the latest command with the same tag, SingleState clears the whole
 * queue first, OneExecution drops the command once applied, and AddToEnd keeps every call.
 */
package ru.zaldafen.puntopago.telcell.fragments.card_list;

import androidx.fragment.app.Fragment;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

import ru.zaldafen.puntopago.telcell.models.cards.CardItem;
import ru.zaldafen.puntopago.telcell.models.payment.history.PaymentHistoryItem;

public class CardListView$$State extends MvpViewState<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> implements ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView {
    @Override
    public void showProgressDialog(boolean isVisible) {
        // beforeApply must run before the hasNotView check; otherwise a call made with no view
        // attached would be lost instead of replayed later.
        ShowProgressDialogCommand command = new ShowProgressDialogCommand(isVisible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.showProgressDialog(isVisible);
        }

        // afterApply runs only when views received the call. For OneExecution commands this is
        // where they leave the queue, so commands sent while no view is attached stay queued until
        // they are replayed.
        viewCommands.afterApply(command);
    }

    public class ShowProgressDialogCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final boolean isVisible;

        ShowProgressDialogCommand(boolean isVisible) {
            // AddToEndSingleStrategy matches on the tag "showProgressDialog", so a later call
            // replaces an earlier one and only the last visibility is replayed.
            super("showProgressDialog", AddToEndSingleStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.showProgressDialog(isVisible);
        }
    }

    @Override
    public void initCardList(List<CardItem> actionItems) {
        // SingleStateStrategy clears the queue, so a new card list also drops any progress, toast,
        // navigation or history commands buffered before it.
        InitCardListCommand command = new InitCardListCommand(actionItems);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.initCardList(actionItems);
        }

        viewCommands.afterApply(command);
    }

    public class InitCardListCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final List<CardItem> actionItems;

        InitCardListCommand(List<CardItem> actionItems) {
            super("initCardList", SingleStateStrategy.class);
            this.actionItems = actionItems;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.initCardList(actionItems);
        }
    }

    @Override
    public void showToast(String text) {
        ShowToastCommand command = new ShowToastCommand(text);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.showToast(text);
        }

        viewCommands.afterApply(command);
    }

    public class ShowToastCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final String text;

        ShowToastCommand(String text) {
            // With OneExecution, a toast queued while no view is attached is shown once on the
            // next attach and not on later attaches.
            super("showToast", OneExecutionStateStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.showToast(text);
        }
    }

    @Override
    public void showNextFragment(Fragment fragment, boolean animate) {
        ShowNextFragmentCommand command = new ShowNextFragmentCommand(fragment, animate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.showNextFragment(fragment, animate);
        }

        viewCommands.afterApply(command);
    }

    public class ShowNextFragmentCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final Fragment fragment;
        public final boolean animate;

        ShowNextFragmentCommand(Fragment fragment, boolean animate) {
            // The command holds the Fragment by reference and runs once, so a card-action screen
            // created while no view is attached opens when a view next attaches.
            super("showNextFragment", OneExecutionStateStrategy.class);
            this.fragment = fragment;
            this.animate = animate;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.showNextFragment(fragment, animate);
        }
    }

    @Override
    public void showLastTransaction(List<PaymentHistoryItem> data, CardItem cardItem) {
        ShowLastTransactionCommand command = new ShowLastTransactionCommand(data, cardItem);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.showLastTransaction(data, cardItem);
        }

        viewCommands.afterApply(command);
    }

    public class ShowLastTransactionCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final List<PaymentHistoryItem> data;
        public final CardItem cardItem;

        ShowLastTransactionCommand(List<PaymentHistoryItem> data, CardItem cardItem) {
            // Uses AddToEndSingle like the progress dialog but has its own tag, so only the latest
            // history result is kept, whichever card it belongs to.
            super("showLastTransaction", AddToEndSingleStrategy.class);
            this.data = data;
            this.cardItem = cardItem;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.showLastTransaction(data, cardItem);
        }
    }

    @Override
    public void showTransactionsProgress(boolean isShowing) {
        ShowTransactionsProgressCommand command = new ShowTransactionsProgressCommand(isShowing);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view : views) {
            view.showTransactionsProgress(isShowing);
        }

        viewCommands.afterApply(command);
    }

    public class ShowTransactionsProgressCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView> {
        public final boolean isShowing;

        ShowTransactionsProgressCommand(boolean isShowing) {
            // AddToEndStrategy keeps every call. After true then false, both commands replay in
            // order on attach and leave the indicator hidden. The queue grows by one per call
            // until an initCardList clears it.
            super("showTransactionsProgress", AddToEndStrategy.class);
            this.isShowing = isShowing;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.fragments.card_list.CardListView view) {
            view.showTransactionsProgress(isShowing);
        }
    }
}

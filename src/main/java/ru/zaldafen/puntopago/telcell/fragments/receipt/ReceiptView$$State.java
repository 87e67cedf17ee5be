/*
 * Implements ReceiptView for the presenter by turning every call into a command object, handing it
 * to Moxy's command queue and then applying it to each attached view. Each command carries its
 * method tag and the strategy that decides whether it stays queued for views that attach later.
 * With no view attached, a call is only queued, so the screen catches up when a view attaches.
 * One-execution commands leave the queue once applied; the others are replayed on every new
 * attach.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.AddToEndStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;

public class ReceiptView$$State extends MvpViewState<ReceiptView> implements ReceiptView {
	@Override
	public void showProductImageAndName(LogoImageData imageButton, String text) {
		ShowProductImageAndNameCommand showProductImageAndNameCommand = new ShowProductImageAndNameCommand(imageButton, text);
		// beforeApply runs before the attached-view check, so the command is stored even when no
		// view is attached. afterApply runs only after the command has reached the views.
		viewCommands.beforeApply(showProductImageAndNameCommand);
		// With no view attached, the method returns right after queuing, and the command is
		// applied on the next attach.
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showProductImageAndName(imageButton, text);
		}
		viewCommands.afterApply(showProductImageAndNameCommand);
	}

	@Override
	public void showReceiptList(ArrayList<TicketReceiptDto> receiptTicket) {
		// Every call is kept in the queue, so a new view receives the basic list once for each
		// call made.
		ShowReceiptListCommand showReceiptListCommand = new ShowReceiptListCommand(receiptTicket);
		viewCommands.beforeApply(showReceiptListCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showReceiptList(receiptTicket);
		}
		viewCommands.afterApply(showReceiptListCommand);
	}

	@Override
	public void backFragment() {
		BackFragmentCommand backFragmentCommand = new BackFragmentCommand();
		viewCommands.beforeApply(backFragmentCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.backFragment();
		}
		viewCommands.afterApply(backFragmentCommand);
	}

	@Override
	public void showHeadertList(ArrayList<TicketReceiptDto> receiptTicket) {
		// Header lists are queued the same way as the basic list and are replayed to a recreated
		// view.
		ShowHeadertListCommand showHeadertListCommand = new ShowHeadertListCommand(receiptTicket);
		viewCommands.beforeApply(showHeadertListCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showHeadertList(receiptTicket);
		}
		viewCommands.afterApply(showHeadertListCommand);
	}

	@Override
	public void showMoreReceiptList(ArrayList<TicketReceiptDto> receiptTicket) {
		ShowMoreReceiptListCommand showMoreReceiptListCommand = new ShowMoreReceiptListCommand(receiptTicket);
		// Queued only until it is applied, so a recreated view does not reopen the extra list.
		viewCommands.beforeApply(showMoreReceiptListCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showMoreReceiptList(receiptTicket);
		}
		viewCommands.afterApply(showMoreReceiptListCommand);
	}

	@Override
	public void showProgressDialog(boolean state) {
		// A new progress command replaces any earlier one in the queue, so a new view receives
		// only the latest shown or hidden state.
		ShowProgressDialogCommand showProgressDialogCommand = new ShowProgressDialogCommand(state);
		viewCommands.beforeApply(showProgressDialogCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showProgressDialog(state);
		}
		viewCommands.afterApply(showProgressDialogCommand);
	}

	@Override
	public void showDialog(String str) {
		ShowDialogCommand showDialogCommand = new ShowDialogCommand(str);
		viewCommands.beforeApply(showDialogCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showDialog(str);
		}
		viewCommands.afterApply(showDialogCommand);
	}

	@Override
	public void showToast(String str) {
		// A toast reaches a view once; if none is attached, it waits in the queue for the next
		// attach.
		ShowToastCommand showToastCommand = new ShowToastCommand(str);
		viewCommands.beforeApply(showToastCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showToast(str);
		}
		viewCommands.afterApply(showToastCommand);
	}

	@Override
	public void showAmount(String sum) {
		ShowAmountCommand showAmountCommand = new ShowAmountCommand(sum);
		viewCommands.beforeApply(showAmountCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showAmount(sum);
		}
		viewCommands.afterApply(showAmountCommand);
	}

	@Override
	public void showNextFragment(Fragment confirmFragment) {
		// Navigation is applied once. A view attached later gets it only if it was still waiting
		// in the queue.
		ShowNextFragmentCommand showNextFragmentCommand = new ShowNextFragmentCommand(confirmFragment);
		viewCommands.beforeApply(showNextFragmentCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showNextFragment(confirmFragment);
		}
		viewCommands.afterApply(showNextFragmentCommand);
	}

	@Override
	public void showFatalErrorDialog(String str) {
		ShowFatalErrorDialogCommand showFatalErrorDialogCommand = new ShowFatalErrorDialogCommand(str);
		viewCommands.beforeApply(showFatalErrorDialogCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.showFatalErrorDialog(str);
		}
		viewCommands.afterApply(showFatalErrorDialogCommand);
	}

	@Override
	public void setMonth(String month) {
		SetMonthCommand setMonthCommand = new SetMonthCommand(month);
		viewCommands.beforeApply(setMonthCommand);
		if (hasNotView()) return;
		for(ReceiptView view : views) {
			view.setMonth(month);
		}
		viewCommands.afterApply(setMonthCommand);
	}

	/**
	 * Kept with AddToEndStrategy, so every month set is replayed in order and the last one ends up
	 * shown.
	 */
	public class SetMonthCommand extends ViewCommand<ReceiptView> {
		public final String month;

		SetMonthCommand(String month) {
			super("setMonth", AddToEndStrategy.class);
			this.month = month;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.setMonth(month);
		}
	}

	/**
	 * The fatal dialog is applied once and then removed from the queue, so it does not reappear
	 * after the view is recreated.
	 */
	public class ShowFatalErrorDialogCommand extends ViewCommand<ReceiptView> {
		public final String str;

		ShowFatalErrorDialogCommand(String str) {
			super("showFatalErrorDialog", OneExecutionStateStrategy.class);
			this.str = str;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showFatalErrorDialog(str);
		}
	}

	public class ShowNextFragmentCommand extends ViewCommand<ReceiptView> {
		/**
		 * Holds the target fragment until the command is applied to a view.
		 */
		public final Fragment confirmFragment;

		ShowNextFragmentCommand(Fragment confirmFragment) {
			super("showNextFragment", OneExecutionStateStrategy.class);
			this.confirmFragment = confirmFragment;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showNextFragment(confirmFragment);
		}
	}

	/**
	 * Amount updates are one-execution, so a view recreated later receives the amount again only
	 * if the presenter pushes it again.
	 */
	public class ShowAmountCommand extends ViewCommand<ReceiptView> {
		public final String sum;

		ShowAmountCommand(String sum) {
			super("showAmount", OneExecutionStateStrategy.class);
			this.sum = sum;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showAmount(sum);
		}
	}

	/**
	 * Toasts, like dialogs, are never replayed once they have been shown.
	 */
	public class ShowToastCommand extends ViewCommand<ReceiptView> {
		public final String str;

		ShowToastCommand(String str) {
			super("showToast", OneExecutionStateStrategy.class);
			this.str = str;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showToast(str);
		}
	}

	public class ShowDialogCommand extends ViewCommand<ReceiptView> {
		public final String str;

		ShowDialogCommand(String str) {
			super("showDialog", OneExecutionStateStrategy.class);
			this.str = str;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showDialog(str);
		}
	}

	/**
	 * AddToEndSingleStrategy keeps only the newest command with this tag: show(true) followed by
	 * show(false) leaves just false for replay.
	 */
	public class ShowProgressDialogCommand extends ViewCommand<ReceiptView> {
		public final boolean state;

		ShowProgressDialogCommand(boolean state) {
			super("showProgressDialog", AddToEndSingleStrategy.class);
			this.state = state;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showProgressDialog(state);
		}
	}

	/**
	 * Unlike the basic and header lists, the extra list is not replayed to a new view; the
	 * presenter resends its cached copy on the next "more" click.
	 */
	public class ShowMoreReceiptListCommand extends ViewCommand<ReceiptView> {
		public final ArrayList<TicketReceiptDto> receiptTicket;

		ShowMoreReceiptListCommand(ArrayList<TicketReceiptDto> receiptTicket) {
			super("showMoreReceiptList", OneExecutionStateStrategy.class);
			this.receiptTicket = receiptTicket;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showMoreReceiptList(receiptTicket);
		}
	}

	/**
	 * Queued with AddToEndStrategy, so a recreated view gets the header rows back.
	 */
	public class ShowHeadertListCommand extends ViewCommand<ReceiptView> {
		public final ArrayList<TicketReceiptDto> receiptTicket;

		ShowHeadertListCommand(ArrayList<TicketReceiptDto> receiptTicket) {
			super("showHeadertList", AddToEndStrategy.class);
			this.receiptTicket = receiptTicket;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showHeadertList(receiptTicket);
		}
	}

	/**
	 * Has no arguments but still stays in the queue, so it is replayed to each newly attached
	 * view.
	 */
	public class BackFragmentCommand extends ViewCommand<ReceiptView> {
		BackFragmentCommand() {
			super("backFragment", AddToEndStrategy.class);
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.backFragment();
		}
	}

	/**
	 * Replayed on every attach, which restores the basic rows after the view is recreated.
	 */
	public class ShowReceiptListCommand extends ViewCommand<ReceiptView> {
		public final ArrayList<TicketReceiptDto> receiptTicket;

		ShowReceiptListCommand(ArrayList<TicketReceiptDto> receiptTicket) {
			super("showReceiptList", AddToEndStrategy.class);
			this.receiptTicket = receiptTicket;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showReceiptList(receiptTicket);
		}
	}

	/**
	 * The presenter in this package always passes empty text here.
	 */
	public class ShowProductImageAndNameCommand extends ViewCommand<ReceiptView> {
		public final LogoImageData imageButton;
		public final String text;

		ShowProductImageAndNameCommand(LogoImageData imageButton, String text) {
			super("showProductImageAndName", AddToEndStrategy.class);
			this.imageButton = imageButton;
			this.text = text;
		}

		@Override
		public void apply(ReceiptView mvpView) {
			mvpView.showProductImageAndName(imageButton, text);
		}
	}
}

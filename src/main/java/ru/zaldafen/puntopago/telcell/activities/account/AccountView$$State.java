/*
 * Records each call made on the account screen's view as a command object and forwards it to every
 * attached AccountView. Each public method builds a command, lets viewCommands.beforeApply store
 * it under that command's strategy, returns early when no view is attached, and otherwise calls
 * the same method on every view before calling afterApply. Views attached later receive the stored
 * commands, so the strategy named in each command's constructor decides which calls survive and
 * how often.
 */
package ru.zaldafen.puntopago.telcell.activities.account;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import ru.zaldafen.puntopago.telcell.models.PersonificationStatusShift;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;

public class AccountView$$State extends MvpViewState<AccountView> implements AccountView {

    /**
     * Example: with no view attached, calls (1, true) then (2, false) leave only the (2, false)
     * command queued, because the tagged strategy drops earlier commands that share the
     * "updateAccountStatus" tag.
     */
    @Override
    public void updateAccountStatus(int accountStatus, boolean wasVisible) {
        UpdateAccountStatusCommand updateAccountStatusCommand = new UpdateAccountStatusCommand(accountStatus, wasVisible);
        // The command is stored before the view check, so a call made while no view is attached is
        // still kept for views that attach later.
        viewCommands.beforeApply(updateAccountStatusCommand);

        // With no views, afterApply is skipped and the queued command stays as the strategy left
        // it.
        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.updateAccountStatus(accountStatus, wasVisible);
        }

        // afterApply runs only after every view has received the call; for the one-execution
        // commands below, this is where the strategy removes them from the queue so they are not
        // replayed.
        viewCommands.afterApply(updateAccountStatusCommand);
    }

    @Override
    public void showBonBalance(String bonBalance) {
        ShowBonBalanceCommand showBonBalanceCommand = new ShowBonBalanceCommand(bonBalance);
        viewCommands.beforeApply(showBonBalanceCommand);

        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.showBonBalance(bonBalance);
        }

        viewCommands.afterApply(showBonBalanceCommand);
    }

    @Override
    public void checkAndShowAccountStatus() {
        CheckAndShowAccountStatusCommand checkAndShowAccountStatusCommand = new CheckAndShowAccountStatusCommand();
        viewCommands.beforeApply(checkAndShowAccountStatusCommand);

        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.checkAndShowAccountStatus();
        }

        viewCommands.afterApply(checkAndShowAccountStatusCommand);
    }

    @Override
    public void showCoarsePermissionDialog() {
        ShowCoarsePermissionDialogCommand showCoarsePermissionDialogCommand = new ShowCoarsePermissionDialogCommand();
        viewCommands.beforeApply(showCoarsePermissionDialogCommand);

        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.showCoarsePermissionDialog();
        }

        viewCommands.afterApply(showCoarsePermissionDialogCommand);
    }

    @Override
    public void showPersINfoDialog() {
        ShowPersINfoDialogCommand showPersINfoDialogCommand = new ShowPersINfoDialogCommand();
        viewCommands.beforeApply(showPersINfoDialogCommand);

        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.showPersINfoDialog();
        }

        viewCommands.afterApply(showPersINfoDialogCommand);
    }

    @Override
    public void showPersShiftDialog(PersonificationStatusShift event) {
        ShowPersShiftDialogCommand showPersShiftDialogCommand = new ShowPersShiftDialogCommand(event);
        viewCommands.beforeApply(showPersShiftDialogCommand);

        if (hasNotView())
            return;

        for (AccountView mView : views) {
            mView.showPersShiftDialog(event);
        }

        viewCommands.afterApply(showPersShiftDialogCommand);
    }

    /**
     * Queued form of updateAccountStatus; status and isNotification hold the accountStatus and
     * wasVisible arguments, in that order.
     */
    public class UpdateAccountStatusCommand extends ViewCommand<AccountView> {

        public final int status;
        public final boolean isNotification;

        UpdateAccountStatusCommand(int status, boolean isNotification) {
            // The tag passed here is the method name, so each new update replaces the previously
            // queued one whatever its arguments.
            super("updateAccountStatus", AddToEndSingleTagStrategy.class);
            this.status = status;
            this.isNotification = isNotification;
        }

        @Override
        public void apply(AccountView mView) {
            mView.updateAccountStatus(status, isNotification);
        }
    }

    public class ShowBonBalanceCommand extends ViewCommand<AccountView> {

        public final String bonBalance;

        ShowBonBalanceCommand(String bonBalance) {
            // Only the newest balance string stays queued; any earlier ShowBonBalanceCommand is
            // removed when a new one is added.
            super("showBonBalance", AddToEndSingleStrategy.class);
            this.bonBalance = bonBalance;
        }

        @Override
        public void apply(AccountView mView) {
            mView.showBonBalance(bonBalance);
        }
    }

    /**
     * Carries no data; its one-execution strategy means a view attached later receives it at most
     * once, and a view that was already attached when it was sent does not receive it again.
     */
    public class CheckAndShowAccountStatusCommand extends ViewCommand<AccountView> {

        CheckAndShowAccountStatusCommand() {
            super("checkAndShowAccountStatus", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mView) {
            mView.checkAndShowAccountStatus();
        }
    }

    public class ShowCoarsePermissionDialogCommand extends ViewCommand<AccountView> {

        ShowCoarsePermissionDialogCommand() {
            super("showCoarsePermissionDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mView) {
            mView.showCoarsePermissionDialog();
        }
    }

    public class ShowPersINfoDialogCommand extends ViewCommand<AccountView> {

        ShowPersINfoDialogCommand() {
            super("showPersINfoDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AccountView mView) {
            mView.showPersINfoDialog();
        }
    }

    /**
     * Keeps the event by reference, so a view that receives it later gets the same
     * PersonificationStatusShift instance.
     */
    public class ShowPersShiftDialogCommand extends ViewCommand<AccountView> {

        public final PersonificationStatusShift event;

        ShowPersShiftDialogCommand(PersonificationStatusShift event) {
            super("showPersShiftDialog", OneExecutionStateStrategy.class);
            this.event = event;
        }

        @Override
        public void apply(AccountView mView) {
            mView.showPersShiftDialog(event);
        }
    }
}

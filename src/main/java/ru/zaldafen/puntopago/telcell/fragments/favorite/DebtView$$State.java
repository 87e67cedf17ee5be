/*
 * Sits between the presenter and its DebtView views. Each DebtView call is wrapped in a command,
 * handed to viewCommands, and then forwarded to every attached view. The command object holds the
 * call's arguments so Moxy can replay it to a view that attaches later. All three commands use
 * AddToEndStrategy, so each call joins the queue and does not replace an earlier one.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite;

import java.util.List;
import java.util.Map;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndStrategy;

public class DebtView$$State extends MvpViewState<DebtView> implements DebtView {

    /**
     * Carries no arguments, so replaying it simply calls showNotEmptyDebt again.
     */
    public class ShowNotEmptyDebtCommand extends ViewCommand<DebtView> {
        ShowNotEmptyDebtCommand() {
            super("showNotEmptyDebt", AddToEndStrategy.class);
        }

        @Override
        public void apply(DebtView mvpView) {
            mvpView.showNotEmptyDebt();
        }
    }

    public class ShowDebtWarningsCommand extends ViewCommand<DebtView> {
        /**
         * Keeps the caller's map reference, not a copy, so later edits to that map show up when
         * the command is replayed.
         */
        public final Map<Integer, String> debtList;

        ShowDebtWarningsCommand(Map<Integer, String> debtList) {
            super("showDebtWarnings", AddToEndStrategy.class);
            this.debtList = debtList;
        }

        @Override
        public void apply(DebtView mvpView) {
            mvpView.showDebtWarnings(debtList);
        }
    }

    public class SetProgressForDebtCommand extends ViewCommand<DebtView> {
        public final List<Integer> progressList;

        SetProgressForDebtCommand(List<Integer> progressList) {
            super("setProgressForDebt", AddToEndStrategy.class);
            this.progressList = progressList;
        }

        @Override
        public void apply(DebtView mvpView) {
            mvpView.setProgressForDebt(progressList);
        }
    }

    @Override
    public void setProgressForDebt(List<Integer> progressList) {
        SetProgressForDebtCommand command = new SetProgressForDebtCommand(progressList);
        // The command is registered before the view check, so it is kept even when no view is
        // attached and can be replayed on attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Every attached view receives the same list instance.
        for(DebtView debtView : views) {
            debtView.setProgressForDebt(progressList);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showDebtWarnings(Map<Integer, String> debtList) {
        ShowDebtWarningsCommand command = new ShowDebtWarningsCommand(debtList);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(DebtView debtView : views) {
            debtView.showDebtWarnings(debtList);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNotEmptyDebt() {
        ShowNotEmptyDebtCommand command = new ShowNotEmptyDebtCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(DebtView debtView : views) {
            debtView.showNotEmptyDebt();
        }

        viewCommands.afterApply(command);
    }

}

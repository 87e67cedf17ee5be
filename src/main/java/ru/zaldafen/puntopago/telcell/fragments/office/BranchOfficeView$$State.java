/*
 * Records and forwards BranchOfficeView calls for Moxy. Each method builds a ViewCommand and hands
 * it to the command queue before checking for views, so calls made while detached are kept. It
 * then passes the call to every attached view and marks the command applied. A view that attaches
 * later has the queued commands replayed through their apply methods.
 */
package ru.zaldafen.puntopago.telcell.fragments.office;

import java.util.Iterator;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import ru.zaldafen.puntopago.telcell.models.office.OfficeData;

public class BranchOfficeView$$State extends MvpViewState<BranchOfficeView> implements BranchOfficeView {

    @Override
    public void visibilityProgress(Boolean b) {
        VisibilityProgressCommand command = new VisibilityProgressCommand(b);
        // Only the latest visibility value survives for replay. After the presenter's sequence of
        // true then false, a view attaching afterwards sees only false.
        this.viewCommands.beforeApply(command);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            BranchOfficeView view = (BranchOfficeView)iterator.next();
            view.visibilityProgress(b);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showErrorLoad() {
      ShowErrorLoadCommand errorLoadCommand = new ShowErrorLoadCommand();
        // Under the single-entry strategy this stays queued, so a view attaching later is shown
        // the error again. Only another showErrorLoad replaces it.
        this.viewCommands.beforeApply(errorLoadCommand);
        if(this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            BranchOfficeView view = (BranchOfficeView)iterator.next();
            view.showErrorLoad();
        }

        this.viewCommands.afterApply(errorLoadCommand);
    }

    @Override
    public void showBranchOfficeList(List<OfficeData> data) {
      ShowBranchOfficeListCommand command = new ShowBranchOfficeListCommand(data);
        // A newer list replaces the queued one, so a re-created view is given only the latest
        // list, not every earlier one.
        this.viewCommands.beforeApply(command);
        if(this.hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            BranchOfficeView view = (BranchOfficeView)iterator.next();
            view.showBranchOfficeList(data);
        }

        this.viewCommands.afterApply(command);
    }

    @Override
    public void showToast(String message) {
      ShowToastCommand command = new ShowToastCommand(message);
        // SkipStrategy does not store this command, so the toast reaches only views attached right
        // now.
        this.viewCommands.beforeApply(command);
        if(this.hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            BranchOfficeView view = (BranchOfficeView)iterator.next();
            view.showToast(message);
        }

        this.viewCommands.afterApply(command);
    }

    public class ShowToastCommand extends ViewCommand<BranchOfficeView> {
        public final String message;

        ShowToastCommand(String message) {
            super("showToast", SkipStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(BranchOfficeView mvpView) {
            mvpView.showToast(this.message);
        }
    }

    public class ShowBranchOfficeListCommand extends ViewCommand<BranchOfficeView> {
        /**
         * Holds the caller's list reference without copying it. Replay uses that same list, so any
         * later changes to it show up on replay.
         */
        public final List<OfficeData> officeData;

        ShowBranchOfficeListCommand(List<OfficeData> officeData) {
            super("showBranchOfficeList", AddToEndSingleStrategy.class);
            this.officeData = officeData;
        }

        @Override
        public void apply(BranchOfficeView mvpView) {
            mvpView.showBranchOfficeList(this.officeData);
        }
    }

    public class VisibilityProgressCommand extends ViewCommand<BranchOfficeView> {
        /**
         * Boxed Boolean, matching visibilityProgress(Boolean). apply passes it back unchanged,
         * null included.
         */
        public final Boolean visibility;

        VisibilityProgressCommand(Boolean b) {
            super("visibilityProgress", AddToEndSingleStrategy.class);
            this.visibility = b;
        }

        @Override
        public void apply(BranchOfficeView mvpView) {
            mvpView.visibilityProgress(this.visibility);
        }
    }

    public class ShowErrorLoadCommand extends ViewCommand<BranchOfficeView> {

        ShowErrorLoadCommand() {
            super("showErrorLoad", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BranchOfficeView mvpView) {
            mvpView.showErrorLoad();
        }
    }
}

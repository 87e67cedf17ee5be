/*
 * Stands between the presenter and the attached BottomNavigationView instances. Each interface
 * call becomes a command object, is recorded through viewCommands, forwarded to every attached
 * view and then marked applied. With no view attached, the command is only recorded and is
 * replayed when a view attaches. All four commands use AddToEndSingleStrategy, which drops the
 * earlier command with the same tag before queueing the new one, so only the last call of each
 * kind is replayed.
 */
package ru.zaldafen.puntopago.telcell.activities;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class BottomNavigationView$$State extends MvpViewState<ru.zaldafen.puntopago.telcell.activities.BottomNavigationView> implements ru.zaldafen.puntopago.telcell.activities.BottomNavigationView {
    public BottomNavigationView$$State() {
    }

    @Override
    public void showActualTab(int position) {
        BottomNavigationView$$State.ShowActualTabCommand command = new BottomNavigationView$$State.ShowActualTabCommand(position);
        // Recording happens before any view sees the command, so a view attaching later still
        // receives it.
        this.viewCommands.beforeApply(command);
        // With no view, nothing is forwarded and afterApply is skipped; the recorded command waits
        // for replay.
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                ru.zaldafen.puntopago.telcell.activities.BottomNavigationView view = (ru.zaldafen.puntopago.telcell.activities.BottomNavigationView)iterator.next();
                view.showActualTab(position);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void highlightTab(int position) {
        BottomNavigationView$$State.HighlightTabCommand command = new BottomNavigationView$$State.HighlightTabCommand(position);
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                ru.zaldafen.puntopago.telcell.activities.BottomNavigationView view = (ru.zaldafen.puntopago.telcell.activities.BottomNavigationView)iterator.next();
                view.highlightTab(position);
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void navigateByLink() {
        BottomNavigationView$$State.NavigateByLinkCommand command = new BottomNavigationView$$State.NavigateByLinkCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                ru.zaldafen.puntopago.telcell.activities.BottomNavigationView view = (ru.zaldafen.puntopago.telcell.activities.BottomNavigationView)iterator.next();
                view.navigateByLink();
            }

            this.viewCommands.afterApply(command);
        }
    }

    @Override
    public void refreshBottomNavigation() {
        BottomNavigationView$$State.RefreshBottomNavigationCommand command = new BottomNavigationView$$State.RefreshBottomNavigationCommand();
        this.viewCommands.beforeApply(command);
        if (this.hasNotView()) {
        } else {
            Iterator iterator = this.views.iterator();

            while(iterator.hasNext()) {
                ru.zaldafen.puntopago.telcell.activities.BottomNavigationView view = (ru.zaldafen.puntopago.telcell.activities.BottomNavigationView)iterator.next();
                view.refreshBottomNavigation();
            }

            this.viewCommands.afterApply(command);
        }
    }

    /**
     * Replay form of refreshBottomNavigation. The string is the tag under which the strategy
     * replaces an earlier queued command.
     */
    public class RefreshBottomNavigationCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.activities.BottomNavigationView> {
        RefreshBottomNavigationCommand() {
            super("refreshBottomNavigation", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.activities.BottomNavigationView mvpView) {
            mvpView.refreshBottomNavigation();
        }
    }

    public class NavigateByLinkCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.activities.BottomNavigationView> {
        NavigateByLinkCommand() {
            super("navigateByLink", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.activities.BottomNavigationView mvpView) {
            mvpView.navigateByLink();
        }
    }

    public class HighlightTabCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.activities.BottomNavigationView> {
        /**
         * The argument is stored in the command so a replay passes the same position: a queued
         * highlightTab(2) highlights QR_PAYMENT_TAB on the next attached view.
         */
        public final int position;

        HighlightTabCommand(int position) {
            super("highlightTab", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.activities.BottomNavigationView mvpView) {
            mvpView.highlightTab(this.position);
        }
    }

    public class ShowActualTabCommand extends ViewCommand<ru.zaldafen.puntopago.telcell.activities.BottomNavigationView> {
        /**
         * As in HighlightTabCommand, the stored position is replayed, and a newer showActualTab
         * call replaces an older queued one.
         */
        public final int position;

        ShowActualTabCommand(int position) {
            super("showActualTab", AddToEndSingleStrategy.class);
            this.position = position;
        }

        @Override
        public void apply(ru.zaldafen.puntopago.telcell.activities.BottomNavigationView mvpView) {
            mvpView.showActualTab(this.position);
        }
    }
}

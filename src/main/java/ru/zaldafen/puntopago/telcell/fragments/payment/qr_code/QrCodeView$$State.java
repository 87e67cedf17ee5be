/*
 * Forwards QrCodeView calls from a presenter to the attached views. Every command here uses
 * SkipStrategy, which keeps nothing in the queue. A call made while no view is attached is
 * therefore lost, and a view that attaches later gets no replay. The beforeApply and afterApply
 * calls follow the same sequence as other view states but leave the queue unchanged.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code;

import androidx.fragment.app.Fragment;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class QrCodeView$$State extends MvpViewState<QrCodeView> implements QrCodeView {
    @Override
    public void showBarcode(String barcode) {
        ShowBarcodeCommand command = new ShowBarcodeCommand(barcode);
        this.viewCommands.beforeApply(command);

        // A barcode sent while detached is dropped, so it appears only if showBarcode is called
        // again after a view attaches.
        if (this.hasNotView()) {
            return;
        }

        for (QrCodeView v : this.views) {
            v.showBarcode(barcode);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Neither progress call is stored, so a view attaching between showProgress and
        // hideProgress sees neither and starts in its own layout state.
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (QrCodeView v : this.views) {
            v.showProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (QrCodeView v : this.views) {
            v.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void showNextFragment(Fragment nextFragment) {
        // Navigation requested while detached is lost rather than deferred.
        ShowNextFragmentCommand command = new ShowNextFragmentCommand(nextFragment);
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (QrCodeView v : this.views) {
            v.showNextFragment(nextFragment);
        }
        this.viewCommands.afterApply(command);
    }

    @Override
    public void onError() {
        // An error reported with no view attached is not shown later.
        OnErrorCommand command = new OnErrorCommand();
        this.viewCommands.beforeApply(command);

        if (this.hasNotView()) {
            return;
        }

        for (QrCodeView v : this.views) {
            v.onError();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SkipStrategy never holds these commands, so apply only runs if the queue is handed one from
     * elsewhere.
     */
    public class ShowBarcodeCommand extends ViewCommand<QrCodeView> {
        public final String code;

        ShowBarcodeCommand(String code) {
            super("showBarcode", SkipStrategy.class);
            this.code = code;
        }

        @Override
        public void apply(QrCodeView v) {
            v.showBarcode(code);
        }
    }

    public class ShowProgressCommand extends ViewCommand<QrCodeView> {
        ShowProgressCommand() {
            super("showProgress", SkipStrategy.class);
        }

        @Override
        public void apply(QrCodeView v) {
            v.showProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<QrCodeView> {
        HideProgressCommand() {
            super("hideProgress", SkipStrategy.class);
        }

        @Override
        public void apply(QrCodeView v) {
            v.hideProgress();
        }
    }

    public class ShowNextFragmentCommand extends ViewCommand<QrCodeView> {
        /**
         * The field is named Fragment like its type, and in an expression such as apply's argument
         * that name refers to the field.
         */
        public final Fragment Fragment;

        ShowNextFragmentCommand(Fragment nextFragment) {
            super("showNextFragment", SkipStrategy.class);
            this.Fragment = nextFragment;
        }

        @Override
        public void apply(QrCodeView v) {
            v.showNextFragment(Fragment);
        }
    }

    public class OnErrorCommand extends ViewCommand<QrCodeView> {
        OnErrorCommand() {
            super("onError", SkipStrategy.class);
        }

        @Override
        public void apply(QrCodeView v) {
            v.onError();
        }
    }
}

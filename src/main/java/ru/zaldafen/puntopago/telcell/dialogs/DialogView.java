/*
 * View contract that lets a presenter show and hide a progress indicator.
 */
package ru.zaldafen.puntopago.telcell.dialogs;

import moxy.MvpView;

public interface DialogView extends MvpView {
    void showProgress();
    void hideProgress();
}

/*
 * Declares the QR code screen's operations, all marked SkipStrategy so that none of them is stored
 * for replay.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.qr_code;

import androidx.fragment.app.Fragment;

import moxy.MvpView;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

public interface QrCodeView extends MvpView {

    /**
     * A call with no view attached has no effect, and a view that attaches later does not receive
     * it.
     */
    @StateStrategyType(SkipStrategy.class)
    void showBarcode(String barcode);

    @StateStrategyType(SkipStrategy.class)
    void showProgress();

    @StateStrategyType(SkipStrategy.class)
    void hideProgress();

    @StateStrategyType(SkipStrategy.class)
    void showNextFragment(Fragment nextFragment);

    @StateStrategyType(SkipStrategy.class)
    void onError();
}

/*
 * The contract between the receipt presenter and its screen: progress, product image, the three
 * ticket lists, amount, month, dialogs, toasts and navigation. Annotated methods choose their
 * replay strategy, and the unannotated ones are queued with AddToEndStrategy in
 * ReceiptView$$State.
 */
package ru.zaldafen.puntopago.telcell.fragments.receipt;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import ru.zaldafen.puntopago.telcell.models.arm_custom.TicketReceiptDto;
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData;

interface ReceiptView extends MvpView {
    /**
     * Only the latest progress state survives replay.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgressDialog(boolean state);

    void showProductImageAndName(LogoImageData imageButton, String text);

    void showReceiptList(ArrayList<TicketReceiptDto> receiptTicket);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMoreReceiptList(ArrayList<TicketReceiptDto> receiptTicket);

    void showHeadertList(ArrayList<TicketReceiptDto> receiptTicket);

    void backFragment();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showDialog(String str);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showToast(String str);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showAmount(String sum);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showNextFragment(Fragment confirmFragment);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showFatalErrorDialog(String str);

    void setMonth(String month);
}

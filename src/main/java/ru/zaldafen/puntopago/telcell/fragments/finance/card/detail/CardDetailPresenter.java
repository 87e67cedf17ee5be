/*
 * Holds the card shown on the detail screen and carries out the actions picked from its popup
 * menu. Rename and delete first call the network service. On success they update the cached
 * balance data through DbHelper, then report the outcome through the view state. Progress is shown
 * before each request and hidden after it ends either way. After a rename the card field is
 * replaced, so later dialogs use the new name.
 */
package ru.zaldafen.puntopago.telcell.fragments.finance.card.detail;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import java.util.Objects;

import moxy.MvpPresenter;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.R;
import ru.zaldafen.puntopago.telcell.Strings;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.fragments.finance.replenish.card.ReplenishCardFragment;
import ru.zaldafen.puntopago.telcell.models.balance.BalanceData;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyAccount;
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData;
import ru.zaldafen.puntopago.telcell.models.cards.CardItem;

public class CardDetailPresenter extends MvpPresenter<CardDetailView> {

    private Strings string = Strings.getInstance();
    /**
     * Package-private so the fragment can pass the current card to the rename dialog;
     * replaceCardItem replaces it after a successful rename.
     */
    CardItem cardItem;

    CardDetailPresenter(CardItem cardItem) {
        this.cardItem = cardItem;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        // Runs once per presenter, not on each reattach; views that attach later get the card
        // through replay of the recorded showCard command.
        getViewState().showCard(cardItem);
    }

    void onClickPopupMenuItem(MenuItem item) {
        // The popup is dismissed before any action, and ids not listed below only close it.
        getViewState().hidePopupMenu();
        switch (item.getItemId()) {
            case R.id.rename:
                getViewState().showRenameDialog();
                break;
            case R.id.delete:
                getViewState().showDeleteDialog();
                break;
            case R.id.replenish:
                // The replenish screen gets the card's id_2, the same id used for unlink and
                // rename.
                Fragment replenishFragment = ReplenishCardFragment.newInstance(cardItem.getId_2());
                getViewState().showNextFragment(replenishFragment, true);
                break;
        }
    }

    void onClickDeleteCard() {
        getViewState().showProgress();
        // Trace: if the service replies true, the card is removed from the cached data, then the
        // success message and a back navigation follow. A false reply or any error, including a
        // missing cached entry, ends in the unlink-failure message. doAfterTerminate hides
        // progress in both cases.
        NetworkServices.INSTANCE.unlinkCreditCard(cardItem.getId_2())
                .map(success -> {
                    if (success) {
                        return deleteCardOnDb(cardItem.getId_2());
                    } else {
                        // Throwing inside map turns a false reply into an error, so the error
                        // handler shows the message.
                        throw new RuntimeException(getErrorUnlinkMessage());
                    }
                })
                .doAfterTerminate(() -> getViewState().hideProgress())
                .subscribe(aBoolean -> {
                    getViewState().showMessage(Strings.getInstance().cardDeleteSuccess());
                    getViewState().showPreviewFragment();
                }, throwable -> {
                    getViewState().showMessage(getErrorUnlinkMessage());
                });
    }

    void onClickRenameCard(String newName) {
        getViewState().showProgress();
        // Same flow as delete: a true reply sets the cached entry's info to newName, and the view
        // then shows the renamed card. A false reply or an error shows the rename-failure message.
        // doOnError sits before map, so it prints only errors from the request itself, not the
        // exception thrown for a false reply.
        NetworkServices.INSTANCE.renameCreditCard(cardItem.getId_2(), newName)
                .doOnError(Throwable::printStackTrace)
                .map(success -> {
                    if (success) {
                        return renameCardOnDb(cardItem.getId_2(), newName);
                    } else {
                        throw new RuntimeException(getErrorRenameMessage());
                    }
                })
                .doAfterTerminate(() -> getViewState().hideProgress())
                .subscribe(emoneyData -> {
                    getViewState().showMessage(Strings.getInstance().cardRenameSuccess());
                    getViewState().showCard(replaceCardItem(newName));
                }, throwable -> {
                    getViewState().showMessage(getErrorRenameMessage());
                });
    }

    /**
     * Reads the cached balance data, finds the entry for idCard, sets its info and writes the
     * whole object back. It throws if no entry has that id.
     */
    private EmoneyData renameCardOnDb(int idCard, String newName) {
        BalanceData balanceData = DbHelper.getInstance().getBalanceData();
        EmoneyData emoneyData = balanceData.getEmoneyAccount().getEmoneyData(idCard);
        Objects.requireNonNull(emoneyData, "emony data == null");
        emoneyData.setInfo(newName);
        putOnDbNewUpdateBalanceData(balanceData);
        return emoneyData;
    }

    /**
     * Removes the entry for idCard from the cached account list and saves. The result only gives
     * the stream a value and is never false.
     */
    private boolean deleteCardOnDb(int idCard) {
        BalanceData balanceData = DbHelper.getInstance().getBalanceData();
        EmoneyAccount emoneyAccount = balanceData.getEmoneyAccount();
        EmoneyData emoneyData = emoneyAccount.getEmoneyData(idCard);
        Objects.requireNonNull(emoneyData, "emony data == null");
        emoneyAccount.getDataList().remove(emoneyData);
        putOnDbNewUpdateBalanceData(balanceData);
        return true;
    }

    private void putOnDbNewUpdateBalanceData(BalanceData balanceData) {
        DbHelper.getInstance().putBalanceData(balanceData);
    }

    private CardItem replaceCardItem(String newName) {
        // Assigns and returns the copy in one step. The copy keeps the id, number and holder name
        // and changes only the name.
        return cardItem = cardItem.copy(cardItem.getId_2(), newName, cardItem.getNumber(), cardItem.getHolderNameSurname());
    }

    private String getErrorRenameMessage() {
        return this.string.renameIsNotSuccess();
    }

    private String getErrorUnlinkMessage() {
        return this.string.unlinckIsNotSuccess();
    }
}

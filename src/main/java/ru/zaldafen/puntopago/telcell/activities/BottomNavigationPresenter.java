/*
 * Keeps the selected bottom tab and pushes it to the view, and refreshes the navigation when the
 * network's bon visibility flag differs from the one in Prefs. On first attach it starts that
 * check and selects the tab given to the constructor. onDestroy cancels the check.
 */
package ru.zaldafen.puntopago.telcell.activities;

import ru.zaldafen.puntopago.telcell.Prefs;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BottomNavigationPresenter extends BaseMvpPresenter<BottomNavigationView> {

    private int selectedTabPosition;
    private String linkDataStr;
    private Subscription bonVisibilitySubscription;

    BottomNavigationPresenter(int position) {
        this.selectedTabPosition = position;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        checkBonVisibility();
        highlightAndSelectTab(selectedTabPosition);
    }

    private void checkBonVisibility() {
        bonVisibilitySubscription = NetworkServices.INSTANCE.checkBonVisibility()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isVisible -> {
                            // Only a changed value is stored and triggers a refresh, so an
                            // unchanged flag causes no redraw.
                            if (Prefs.isBonVisible() != isVisible) {
                                Prefs.setBonVisible(isVisible);
                                getViewState().refreshBottomNavigation();
                            }
                        }
                        , Throwable::printStackTrace
                );
    }

    @Override
    public void onDestroy() {
        if (bonVisibilitySubscription != null) {
            bonVisibilitySubscription.unsubscribe();
        }
        super.onDestroy();
    }

    void onClickTab(int position) {
        highlightAndSelectTab(position);
    }

    private void highlightAndSelectTab(int position) {
        selectedTabPosition = position;
        // Both calls go through the view state, so a view that attaches later gets the latest
        // highlight and tab replayed.
        getViewState().highlightTab(selectedTabPosition);
        getViewState().showActualTab(selectedTabPosition);
    }
}

/*
 * Fills the branch office list. A list handed to the constructor is shown directly; otherwise
 * offices are fetched from the network, stored through DbHelper and read back from the database.
 * After a successful fetch a sticky UPDATE_MAP UpdateEvent is posted. This presenter is registered
 * on EventBus while a view is attached, so it receives that event and reloads from the database. A
 * failed fetch instead reads whatever the database already holds. The progress indicator is turned
 * off only after the database read finishes.
 */
package ru.zaldafen.puntopago.telcell.fragments.office;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ru.zaldafen.puntopago.telcell.DbHelper;
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter;
import ru.zaldafen.puntopago.telcell.domain.NetworkServices;
import ru.zaldafen.puntopago.telcell.events.UpdateEvent;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BranchOfficePresenter extends BaseMvpPresenter<BranchOfficeView> {

    /**
     * Set by the constructor and not reassigned afterwards. The loadOfficeData callback parameter
     * with the same name shadows it, so this field is never updated.
     */
    ArrayList officeDataList = null;

    BranchOfficePresenter(ArrayList officeDataList) {
        this.officeDataList = officeDataList;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        if (officeDataList != null) {
            getViewState().showBranchOfficeList(officeDataList);
        } else {
            getViewState().visibilityProgress(true);
            NetworkServices.INSTANCE.getBranchOffice()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(branchOfficeRes -> {
                        DbHelper.getInstance().putOfficeDataList(branchOfficeRes.getData());
                        // onEvent reloads the list on this code.
                        EventBus.getDefault().postSticky(new UpdateEvent(UpdateEvent.UPDATE_MAP));
                    }, error -> {
                        error.printStackTrace();
                        // Falls back to the offices already stored in the database.
                        loadOfficeData();
                    });
        }
    }

    private void loadOfficeData() {
        Observable.fromCallable(() -> DbHelper.getInstance().getOfficeDataList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(officeDataList -> {
                    getViewState().visibilityProgress(false);
                    getViewState().showBranchOfficeList(officeDataList);
                }, error -> {
                    getViewState().visibilityProgress(false);
                    error.printStackTrace();
                    // An empty list still replaces the view's list, so the progress ends with no
                    // offices shown rather than a stale list.
                    getViewState().showBranchOfficeList(new ArrayList<>());
                });
    }

    @Override
    public void attachView(BranchOfficeView view) {
        // Registration comes before super.attachView, which runs onFirstViewAttach on the first
        // attach, so the presenter is subscribed before the fetch starts. The isRegistered check
        // avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        super.attachView(view);
    }

    @Override
    public void detachView(BranchOfficeView view) {
        super.detachView(view);
        // After unregistering, UPDATE_MAP events posted while no view is attached are not handled
        // by this presenter.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateEvent event) {
        if (event.getObject().equals(UpdateEvent.UPDATE_MAP)) {
            loadOfficeData();
        }
    }
}

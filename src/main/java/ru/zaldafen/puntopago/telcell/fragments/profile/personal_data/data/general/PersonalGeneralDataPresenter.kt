/*
 * Moxy presenter for the general personal data screen. On first attach it shows cached
 * identification data from DbHelper, or a progress dialog when none is cached. It then starts two
 * independent loads: the server identification request, and local plus remote additional data.
 * Results go through the view state, so a view that attaches later gets them replayed, and the
 * remote results are also written into DbHelper.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.general

import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneInfoResponse.DataStepOne
import ru.zaldafen.puntopago.telcell.repo.AdditionalDataRepository
import rx.schedulers.Schedulers

@InjectViewState
class PersonalGeneralDataPresenter : MvpPresenter<PersonalGeneralDataView>() {

    private val dbHelper = DbHelper.getInstance()

    private val additionalDataInteractor = AdditionalDataRepository

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Cached data is shown here only when its appIdent is present; otherwise the progress
        // dialog stays up until checkUserStatus succeeds or fails.
        if (dbHelper.userData?.appIdent != null) {
            viewState.onDataLoaded(dbHelper.userData)
        } else {
            viewState.showProgressDialog(true)
        }

        // Neither load waits for the other, so onDataLoaded and onUserDataReady can reach the view
        // in either order.
        checkUserStatus()
        setupUserData()
    }

    // Refreshes the cached identification data from the server and shows it when it has changed
    private fun checkUserStatus() {
        NetworkServices
            .passUserIdent(StepOneData.Data())
            .subscribe({
                viewState.showProgressDialog(false)
                if (it.data.appIdent != null) {
                    // The cache is replaced and the view updated only when the answer has appIdent
                    // and is not equal to the cached object; an equal answer sends nothing,
                    // because onFirstViewAttach already showed that cached copy.
                    if (dbHelper.userData != it.data) {
                        dbHelper.userData = it.data
                        viewState.onDataLoaded(it.data)
                        return@subscribe
                    }
                }

                // With no appIdent from the server and none cached, an empty DataStepOne is sent
                // so the view still gets a value; if a cached appIdent exists, what is already on
                // screen stays.
                if (it.data.appIdent == null) {
                    if (dbHelper.userData?.appIdent == null) {
                        viewState.onDataLoaded(DataStepOne())
                    }
                }
            }, {
                it.printStackTrace()
                viewState.showProgressDialog(false)
                // On failure the cached object is shown even if its appIdent is null, and an empty
                // DataStepOne is shown only when nothing is cached.
                if (dbHelper.userData != null) {
                    viewState.onDataLoaded(dbHelper.userData)
                } else {
                    viewState.onDataLoaded(DataStepOne())
                }
            })
    }

    private fun setupUserData() {
        // Null local data is skipped, and the local read is moved onto the io scheduler; remote
        // data is stored in DbHelper and sent too, so whichever arrives last is what the view has.
        additionalDataInteractor
            .getLocalAdditionalData()
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (it != null) {
                    viewState.onUserDataReady(it)
                }
            }, {
                it.printStackTrace()
            })

        additionalDataInteractor
            .getRemoteAdditionalData()
            .subscribe({
                dbHelper.additionalData = it
                viewState.onUserDataReady(it)
            }, {
                it.printStackTrace()
            })
    }
}

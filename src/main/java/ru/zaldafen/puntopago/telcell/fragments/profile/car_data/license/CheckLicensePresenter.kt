/*
 * Runs the license-check screen. On first attach it pre-fills the stored ssn. On the next action
 * it validates the input, calls checkLicense and shows either a toast or a two-row KeyValue list.
 * Database and network work runs on io, and each view call returns to the main thread through
 * viewState.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.license

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.KeyValue
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class CheckLicensePresenter : BaseMvpPresenter<CheckLicenseView>()
{
    override fun onFirstViewAttach()
    {
        super.onFirstViewAttach()
        Observable
            .fromCallable {
                DbHelper.getInstance().userData
            }
            .subscribeOn(Schedulers.io())
            .map { it.appIdent?.socialNumber }
            .map { if (it.isNullOrBlank()) throw RuntimeException() else it }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                       viewState.showSsn(it)
                   }, {
                       it.printStackTrace()
                   })
    }

    fun onNextActionClicked(ssn: String)
    {
        // Only the length is checked: "123456789" (9 characters) gets the toast and no request is
        // sent, while any 10 characters pass.
        if (ssn.length != 10)
        {
            viewState.showToast(Strings.getInstance().allFieldsMustBeFilled())
            return
        }
        viewState.showProgress(true)
        NetworkServices
            .checkLicense(ssn)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                viewState.showProgress(false)
                val result = it.result
                // Only result 0 counts as success; null or any other code shows the server
                // message, or the retry text when that message is blank.
                if(result==null || result != 0)
                {
                    val message = it.message
                    if(message.isNullOrBlank())
                    {
                        viewState.showToast(Strings.getInstance().errorRepeatLater())
                    }
                    else
                    {
                        viewState.showToast(message)
                    }
                }
                else
                {
                    // The ssn is saved only after a successful check.
                    Prefs.setLicenseSsn(ssn)
                    val list: List<KeyValue> = listOf(
                        KeyValue(Strings.getInstance().driverLicenseStatus(), it.message, 0),
                        KeyValue(Strings.getInstance().bmClass(), it.licenseData?.pointsAvailable?:"", 1)
                                                     )
                    viewState.showLicense(list)
                }
            }, {
                // Progress is hidden here too, otherwise a failed request would leave the spinner
                // on.
                it.printStackTrace()
                viewState.showProgress(false)
                viewState.showToast(Strings.getInstance().error())
            })
    }
}

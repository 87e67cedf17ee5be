/*
 * Asks NetworkServices for a player's data on an IO thread and handles the reply on the main
 * thread, closing the progress dialog first in both outcomes. Only a reply with result 0, valid
 * JSON in results and a non-empty clientName counts as found; then userId is stored in DataObject
 * before the view gets the info.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_1

import com.google.gson.Gson
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bazar_blot.BazarBlotUserInfo
import ru.zaldafen.puntopago.telcell.models.bazar_blot.DataObject
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Looks up the BlotClub player (GetClientInfo); a found player becomes the one being paid for.
 */
@InjectViewState
class BazarBlotPropsPage1Presenter : MvpPresenter<BazarBlotPropsPage1View>() {

    fun getUserProps(serviceId: Long?, userId: String) {
        viewState.showProgressDialog(true)
        NetworkServices.getBazarBlotUserData(serviceId, userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.showProgressDialog(false)
                val userInfo = if (response.data.result == 0 && ValidationUtils.isValidJson(response.data.results))
                    Gson().fromJson(response.data.results, BazarBlotUserInfo::class.java) else null
                // Also true when userInfo is null, since the safe call then yields null, so the !!
                // below never meets null.
                if (userInfo?.clientName.isNullOrEmpty()) {
                    viewState.showToast(Strings.getInstance().dataWasNotFound())
                } else {
                    DataObject.userId = userId
                    viewState.onUserInfoGot(userInfo!!)
                }
            }, { e ->
                e.printStackTrace()
                viewState.showProgressDialog(false)
                // A failed request shows a retry-later toast instead of the not-found one.
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}

/*
 * Requests the chip rates for a service on an IO thread and handles the reply on the main thread,
 * hiding the progress dialog first whatever the outcome. A reply with result 0 and valid JSON in
 * results is parsed into ChipCurrency and sent to the view; any other reply and any failure show
 * the same retry-later toast.
 */
package ru.zaldafen.puntopago.telcell.fragments.bazar_blot_scenario.props.page_2

import com.google.gson.Gson
import moxy.InjectViewState
import moxy.MvpPresenter
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.bazar_blot.ChipCurrency
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Loads the chip rates (GetChipsRate) the chip blocks are priced with.
 */
@InjectViewState
class BazarBlotPropsPage2Presenter : MvpPresenter<BazarBlotPropsPage2View>() {

    fun getChipsCurrency(serviceId: Long?) {
        viewState.showProgressDialog(true)
        NetworkServices.getBazarBlotChipCurrency(serviceId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                viewState.showProgressDialog(false)
                // Both checks run before Gson: a non-zero result or text that isn't JSON is
                // treated as an error and never parsed.
                if (response.data.result == 0 && ValidationUtils.isValidJson(response.data.results)) {
                    viewState.onCurrencyGot(Gson().fromJson(response.data.results, ChipCurrency::class.java))
                } else {
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                }
            }, { e ->
                e.printStackTrace()
                viewState.showProgressDialog(false)
                viewState.showToast(Strings.getInstance().errorRepeatLater())
            })
    }
}

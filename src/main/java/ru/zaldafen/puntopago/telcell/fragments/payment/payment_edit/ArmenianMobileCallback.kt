/*
 * Handles the custom-scenario reply for an Armenian mobile number. It reads the nested results
 * text as JSON. When the result is zero, it loads product data by service id on a new thread.
 * ArmenianProductAction or ArmenianErrorAction then handles that data on the main thread. Every
 * other outcome shows the no-account dialog.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.Gson

import java.io.StringReader

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.models.CustomScenarioResponse
import ru.zaldafen.puntopago.telcell.models.armenian_mobile.ArmenianMobileResult
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

internal class ArmenianMobileCallback(val presenter: PaymentEditPresenter) : Action1<CustomScenarioResponse?> {

    override fun call(customScenarioResponse: CustomScenarioResponse?) {
        // Progress is hidden before any branch runs, so neither the lookup path nor the dialog
        // path leaves it showing.
        presenter.viewState.hideProgress()
        if (customScenarioResponse != null) {
            if (customScenarioResponse.result == 0) {
                val results = customScenarioResponse.results.toString()
                // Text that fails the JSON check gives a null result, and the safe call below then
                // falls through to the dialog.
                var result = if (ValidationUtils.isValidJson(results)) {
                    Gson().fromJson<ArmenianMobileResult>(StringReader(results), ArmenianMobileResultType().type)
                } else {
                    null
                }
                if (result?.result == 0) {
                    ProductsManager.getProductDataByServiceId(result.serviceId)
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ArmenianProductAction(this), ArmenianErrorAction(this))
                    // Returning here skips the dialog, and the subscriber actions update the view
                    // later.
                    return
                }
            }
        }
        // A null response, a nonzero code, no result or a nonzero result: no account was found.
        presenter.viewState.showErrorDialog(Strings.getInstance().thereWereNoAccountAssociatedWithThisNumberFound())
    }
}

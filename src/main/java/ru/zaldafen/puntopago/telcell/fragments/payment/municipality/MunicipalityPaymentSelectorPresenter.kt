/*
 * Drives the municipality item selector: it shows the passed list once and, on a tap, looks up the
 * tax years for that item over the network. The response is parsed from a JSON string. On success
 * the view moves to MunicipalityTaxSelectorFragment with the years and the same detail and product
 * data, and on failure it shows a toast. Progress is shown at the start of each tap and hidden
 * again on the early return, on success and on error.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.municipality

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.StringReader
import moxy.InjectViewState
import moxy.MvpPresenter
import rx.android.schedulers.AndroidSchedulers
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.YerevanMunicipalityCustomJson
import ru.zaldafen.puntopago.telcell.models.payment.MunicipalityItem
import ru.zaldafen.puntopago.telcell.models.payment.ResponseJson
import ru.zaldafen.puntopago.telcell.models.products.ProductData

@InjectViewState
class MunicipalityPaymentSelectorPresenter(
        private val list: List<MunicipalityItem>,
        private val detailData: DetailData,
        private val productData: ProductData
) : MvpPresenter<MunicipalityPaymentSelectorView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showItems(list)
    }

    fun onItemClicked(item: MunicipalityItem) {
        viewState.showProgress(true)
        // Only the custom API entry with order 1 is used. When there is none, progress is hidden
        // and the tap does nothing else.
        val api = productData?.productPaymentDetail?.product?.customApi?.firstOrNull { it.order == 1 } ?: run {
            viewState.showProgress(false)
            return
        }
        NetworkServices.customApiMunucipality(
                YerevanMunicipalityCustomJson(
                        true,
                        productData.serviceId,
                        api.api,
                        api.method,
                        assetType = item.assetType,
                        taxObjectId = item.id
                )
        ).map {
            val municipalityItem = Gson().fromJson<ResponseJson>(
                    StringReader(it.results),
                    object : TypeToken<ResponseJson>() {}.type
            )
            // A missing response, taxes or year list becomes an exception, so it reaches the error
            // handler instead of the success path.
            municipalityItem?.response?.taxes?.municipalityYearItem ?: throw RuntimeException("municipalityItem is null")
        }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.switchFragment(MunicipalityTaxSelectorFragment.newInstance(it, detailData, productData, item))
                    viewState.showProgress(false)
                }, {
                    it.printStackTrace()
                    viewState.showToast(Strings.getInstance().errorRepeatLater())
                    viewState.showProgress(false)
                })
    }

}

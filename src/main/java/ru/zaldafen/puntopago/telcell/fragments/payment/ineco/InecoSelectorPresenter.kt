/*
 * Fetches the selectable options once, on the first attach, and turns the response into list items
 * and key-value properties. The request runs on the io scheduler and its result is delivered on
 * the main thread. An unsuccessful response is turned into an error by throwing, so both failure
 * paths hide the progress view and call showError. The properties field is shared state:
 * setupProperties fills it from the response, and onItemClicked later passes it to the view.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.ineco

import moxy.InjectViewState
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.InecoSelectorCustomJson
import ru.zaldafen.puntopago.telcell.models.InecoSelectorItem
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.ineco.CustomsFull
import ru.zaldafen.puntopago.telcell.models.ineco.OptionItem
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class InecoSelectorPresenter(private val productData: ProductData, private val detailDataMap: DetailDataMap) : BaseMvpPresenter<InecoSelectorView>() {

    var properties = ArrayList<KeyValue>()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.showProgress(true)
        // The request is built from detail-map entries 0, 1 and 3. Entries 0 and 1 may be null,
        // while entry 3 falls back to an empty string.
        val jsonAvailable = InecoSelectorCustomJson(
            true, productData.serviceId, "InecoBank", "GetCreditProductInfo", detailDataMap[0]?.value,
            detailDataMap[1]?.value, detailDataMap[3]?.value ?: ""
        )
        NetworkServices.customApiRequest(jsonAvailable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { if (!it.isSuccess) throw RuntimeException("response not success") }
            .subscribe({ response ->
                viewState.showProgress(false)
                // Properties are stored before the items are shown, so any click already sees this
                // response's properties.
                setupProperties(response.selector?.info?.customsFull)
                val options = mapSelectorItem(response.selector?.options?.option)
                if (options.isNotEmpty()) {
                    viewState.showItems(options)
                } else {
                    viewState.showError(Strings.getInstance().errorRepeatLater())
                }
            }, { error ->
                viewState.showProgress(false)
                viewState.showError(Strings.getInstance().errorRepeatLater())
                error.printStackTrace()
            })
    }

    /**
     * The properties list is replaced only when the response contains an item list; otherwise the
     * earlier list, empty at start, is kept. For example, items [null, {key="k", value=null}]
     * produce [KeyValue("k", "", 0)].
     */
    private fun setupProperties(customsFull: CustomsFull?) {
        customsFull?.item?.let { items ->
            properties = ArrayList()
            items.filterNotNull().forEach {
                properties.add(KeyValue(it.key ?: "", it.value ?: "", 0))
            }
        }
    }

    /**
     * Null options and null elements both drop out, and an empty result makes the caller show an
     * error. A null enabled flag becomes false.
     */
    private fun mapSelectorItem(option: List<OptionItem?>?): List<InecoSelectorItem> {
        if (option == null) return emptyList()
        return option.filterNotNull().map {
            InecoSelectorItem(
                it.message ?: "",
                it.value ?: "",
                it.enabled ?: false,
                it.title ?: ""
            )
        }
    }

    fun onItemClicked(item: InecoSelectorItem) {
        viewState.showPrecheckFragment(item.value, properties)
    }
}

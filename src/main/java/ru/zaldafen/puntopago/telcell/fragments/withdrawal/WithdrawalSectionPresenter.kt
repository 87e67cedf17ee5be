/*
 * Builds the product list for the withdrawal section and decides what happens when a product is
 * picked. On the first view attach it loads the products of the "PayoutRequest" scenario and pairs
 * each one with its ButtonData from the local database and a display title. It then sends the
 * whole list to the view. productSelected checks the product's identification permissions against
 * the stored status. It either asks the view for a dialog or opens WithdrawalEvocoFragment.
 */
package ru.zaldafen.puntopago.telcell.fragments.withdrawal

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.App
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.adapters.ProductAdapterItem
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

@InjectViewState
class WithdrawalSectionPresenter : BaseMvpPresenter<WithdrawalSectionView>(){
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // flatMap and toList turn the single emitted list into one list of adapter items.
        // subscribeOn puts the subscription on the io scheduler, and observeOn comes only after
        // toList, so only the finished list is moved to the main thread.
        addToDisposable(ProductsManager.getProductListByScenario("PayoutRequest")
                .subscribeOn(Schedulers.io())
                .toObservable()
                .flatMap { Observable.fromIterable(it) }
                .map { mapProductDataToAdapterItem(it) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    viewState.showProducts(it)
                }, {
                    it.printStackTrace()
                    // On any error the view still gets one showProducts call, with an empty list.
                    viewState.showProducts(listOf())
                })
        )
    }

    /**
     * Looks up the ButtonData by the product's serviceId and builds the title from both.
     */
    private fun mapProductDataToAdapterItem(productData: ProductData): ProductAdapterItem {
        val buttonData: ButtonData = App.db.buttonDataDao().getButtonByServiceId(productData.serviceId)
        return ProductAdapterItem(getButtonTitle(productData, buttonData), productData, buttonData)
    }

    /**
     * Example: if extendedParameters holds ButtonName "a" and ListButtonName "b", then "b" is
     * passed to getResourceText. With only ButtonName "a", "a" is passed. A repeated key keeps its
     * last value. Once either key is present the product name is never used, and a null or blank
     * resource text gives "".
     */
    private fun getButtonTitle(productData: ProductData?, buttonData: ButtonData): String {
        var text = ""
        var listText: String? = null
        var flagTranslated = false
        buttonData.extendedParameters?.forEach {
            if (it.key == "ButtonName") {
                text = it.value
                flagTranslated = true
            }
            if (it.key == "ListButtonName") {
                listText = it.value
                flagTranslated = true
            }
        }

        // "ListButtonName" takes priority over "ButtonName"
        if (flagTranslated) {
            val resourceText = buttonData.getResourceText(listText ?: text)
            if (!resourceText.isNullOrBlank()) {
                return resourceText
            }
            return ""
        }

        // This is reached only when neither key was found. It uses nameProductForButton when that
        // is non-blank, and otherwise the title is "".
        if (productData != null && !productData.productPaymentDetail.product.nameProductForButton.isNullOrBlank()) {
            return productData.productPaymentDetail.product.nameProductForButton!!
        }

        return ""
    }

    /**
     * A null identPermission lets any status through, while an empty list blocks every status. A
     * blocked user whose confirmation is pending gets the pending dialog instead of the
     * not-identified dialog, and no navigation happens.
     */
    fun productSelected(productAdapterItem: ProductAdapterItem) {
        productAdapterItem.productData?.identPermission?.let {
            if (!it.contains(Prefs.getStatus())) {
                if (Prefs.isStatusConfirmPending()) {
                    viewState.showStatusPendingDialog()
                } else {
                    viewState.showNotIdentDialog()
                }
                return
            }
        }
        viewState.switchFragment(WithdrawalEvocoFragment.newInstance(productAdapterItem.productData!!))
    }

}

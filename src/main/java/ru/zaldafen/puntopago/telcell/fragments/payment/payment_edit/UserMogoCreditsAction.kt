/*
 * Handles the credit lookup response for a payment by parsing its JSON results string, settling
 * the presenter's payment type, building the detail and key-value lists, and moving the view to
 * the next screen. The payment type comes from the availability when there is exactly one, and
 * otherwise from the product's payment type codes matched by service ID. With more than one
 * availability the user goes to a credit list. Otherwise the product list is loaded from file off
 * the main thread, and the matching product opens a precheck screen. The handler writes
 * presenter.type and reads the presenter's type constants, logo data and view state.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.StringReader

import kotlin.jvm.internal.Ref

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.fragments.mogo.select_type.CreditListFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsRequest
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * mogoRequestData is a Ref holder whose element is read with !! on every path, so it must hold a
 * request before this runs.
 */
internal class UserMogoCreditsAction(private val presenter: PaymentEditPresenter, private val productData: ProductData?, private val mogoRequestData: Ref.ObjectRef<MogoUserCreditsRequest>) : Action1<MogoUserCreditsResponse> {

    override fun call(response: MogoUserCreditsResponse) {

        // Stays null unless the result code is 0 and the results string is valid JSON; each later
        // use checks for that null.
        var results: MogoUserCreditsResponse.Data.Results? = null
        if (response.data?.result == 0) {
            if (ValidationUtils.isValidJson(response.data?.results)) {
                val gson = Gson()
                // The results arrive as a JSON string inside the response, so Gson parses them a
                // second time, with the anonymous TypeToken giving the target type.
                results = gson.fromJson<MogoUserCreditsResponse.Data.Results>(StringReader(response.data?.results),
                        object : TypeToken<MogoUserCreditsResponse.Data.Results>() {

                        }.type)
            }
        }

        if (results != null) {
            // Only a single availability fixes the type here; with several the choice is left to
            // the credit list, and with none the type is not touched.
            if (results.paymentAvailabilities != null && results.paymentAvailabilities!!.size == 1) {
                val availability = results.paymentAvailabilities!![0]
                presenter.type = availability?.paymentyTypeCode
            }
        }

        // No payment type from the response: take it from the product's payment type codes
        if (presenter.type == null && productData != null) {
            // Only the first custom API entry's payment type codes are consulted.
            val paymentatypecodes = productData.productPaymentDetail?.product?.customApi?.get(0)?.paymentTypeCodes
            if (paymentatypecodes != null) {
                for (value in paymentatypecodes) {
                    // Codes map a type key to a service ID held as text, so the service ID is
                    // turned into a string for the compare; if several entries match, the last one
                    // wins.
                    if (value?.value == productData.serviceId.toString()) {
                        presenter.type = value.key
                    }
                }
            }
        }

        val detailDatas = DetailDataMap()
        // Repayment and current-invoice types send two details (credit number, phone); any other
        // type, null included, adds the type as a second detail for three in total.
        if (!(presenter.type == presenter.REPAYMENT || presenter.type == presenter.CURRENT_INVOICE)) {
            detailDatas.add(DetailData(0, 0, mogoRequestData.element!!.creditNumber))
            detailDatas.add(DetailData(1, 0, presenter.type))
            detailDatas.add(DetailData(2, 0, DbHelper.getInstance().accountData.phoneNumber))
        } else {
            detailDatas.add(DetailData(0, 0, mogoRequestData.element!!.creditNumber))
            detailDatas.add(DetailData(1, 0, DbHelper.getInstance().accountData.phoneNumber))
        }

        val keyValues = ArrayList<KeyValue>()
        // Info pairs come only from the first availability, even when there are several; pairs
        // with an empty key or value are dropped.
        if (results != null && results.paymentAvailabilities != null && results.paymentAvailabilities!!.size != 0) {
            val infoArr = results.paymentAvailabilities!![0]?.infoArr
            if (infoArr != null) {
                for (value in infoArr) {
                    if (value.key.isNotEmpty() && value.value.isNotEmpty()) {
                        keyValues.add(KeyValue(value.key, value.value, null))
                    }
                }
            }
        }


        // Several payment options: let the user choose one from the credit list
        if (results != null && results.paymentAvailabilities != null && results.paymentAvailabilities!!.size > 1) {
            // The parsed results and credit number are passed along so the credit list can offer
            // each availability.
            presenter.viewState.nextFragment(CreditListFragment.newInstance(productData, presenter.logoImageData, results, mogoRequestData.element!!.creditNumber, false), true)
            presenter.viewState.hideProgress()
        } else {
            // contains is a substring test, so any type with "extension" anywhere in it takes this
            // branch.
            if (presenter.type != null && presenter.type!!.contains("extension")) {
                // -1L stays the provider ID when no code key equals the type; this lookup reads
                // the code's value as the service ID, the reverse of the match above.
                var providerId: Long? = -1L
                var mProductData: ProductData? = null
                if (productData != null) {
                    val paymentatypecodes = productData.productPaymentDetail?.product?.customApi?.get(0)?.paymentTypeCodes
                    if (paymentatypecodes != null) {
                        for (value in paymentatypecodes) {
                            if (presenter.type == value.key) {
                                providerId = value.value?.toLong()
                            }
                        }
                    }
                }

                // Copied into a val so the subscription lambda captures a value that no longer
                // changes.
                val finalProviderId = providerId
                // The product file is read on a new thread, and the result is handled on the main
                // thread, where the view state is touched.
                Observable.fromCallable {
                    ProductsManager.loadProductsDataFromFile()
                }.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            val productDatas = it.productDatas

                            for (data in productDatas) {
                                // The last product whose serviceId equals the provider ID is kept;
                                // with no match mProductData stays null.
                                if (data.serviceId == finalProviderId) {
                                    mProductData = data
                                }
                            }

                            // Favorites are offered only when the source product's
                            // favoritesDisabled is exactly false, so a null productData counts as
                            // disabled; mProductData is asserted non-null here.
                            presenter.viewState.nextFragment(PrecheckFragment.newInstance(detailDatas, null, mProductData?.mainRequisiteName, mProductData!!, productData?.favoritesDisabled == false, keyValues), true)
                            presenter.viewState.hideProgress()
                        }, {
                            // Any failure loading the file ends the progress and shows a
                            // retry-later toast.
                            it.printStackTrace()
                            presenter.viewState.hideProgress()
                            presenter.viewState.showToast(Strings.getInstance().errorRepeatLater())
                        })
            } else {
                // Same provider lookup as the extension branch.
                var providerId: Long? = -1L
                var mProductData: ProductData? = null
                if (productData != null) {
                    val paymentatypecodes = productData.productPaymentDetail?.product?.customApi?.get(0)?.paymentTypeCodes
                    if (paymentatypecodes != null) {
                        for (value in paymentatypecodes) {
                            if (presenter.type == value.key) {
                                providerId = value.value?.toLong()
                            }
                        }
                    }
                }

                val finalProviderId = providerId
                Observable.fromCallable {
                    ProductsManager.loadProductsDataFromFile()
                }.subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({

                            val productDatas = it.productDatas

                            for (data in productDatas) {
                                if (data.serviceId == finalProviderId) {
                                    mProductData = data
                                }
                            }

                            // Unlike the extension branch, the precheck opens here only with at
                            // least one info pair; otherwise the progress ends and a no-data
                            // dialog is shown.
                            if (keyValues.isNotEmpty()) {
                                presenter.viewState.nextFragment(PrecheckFragment.newInstance(detailDatas, null, mProductData?.mainRequisiteName, mProductData!!, productData?.favoritesDisabled == false, keyValues), true)
                                presenter.viewState.hideProgress()
                            } else {
                                presenter.viewState.hideProgress()
                                presenter.viewState.showDialog(Strings.getInstance().noDataFoundForRequisite())
                            }
                        }, {
                            it.printStackTrace()
                            presenter.viewState.hideProgress()
                            presenter.viewState.showToast(Strings.getInstance().errorRepeatLater())
                        })
            }
        }
    }
}

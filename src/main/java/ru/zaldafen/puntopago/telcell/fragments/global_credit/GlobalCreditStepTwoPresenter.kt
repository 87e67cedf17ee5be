/*
 * Presenter for the second global-credit step: on first attach it loads the user's identity, from
 * local storage or else from the server, builds a sorted list of email, name and document rows and
 * pushes it to the view. It also shows an optional description taken from the product's extended
 * parameters. The view calls confirm() to move on to step three, which receives the same product
 * data and step-one response this presenter was built with.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import java.util.Collections

import moxy.InjectViewState

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.ident.step_1.StepOneData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.Single
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@InjectViewState
class GlobalCreditStepTwoPresenter(
    private val productData: ProductData,
    private val stepOneResultExtra: GlobalCreditResponse
) : BaseMvpPresenter<GlobalCreditStepTwoView>() {

    /**
     * Moxy calls this once per presenter, so the user lookup and the description run once even
     * when the view is recreated; the view state replays their results to the new view.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        getUserName()
        setupDescription()
    }

    private fun setupDescription() {
        val product = productData.productPaymentDetail.product
        // A null parameter list, or no entry whose key is CheckRequired and whose value is the
        // string true, means no description is shown at all.
        product.extendedParameters?.firstOrNull {
            it.key == "CheckRequired" && it.value == "true"
        }?.let {
            // The matching parameter's title serves as the lookup key for the product's resource
            // text.
            val resourceText = productData.productPaymentDetail.product.getResourceText(it.title)
            viewState.showDescriptionText(resourceText)
        }
    }

    private fun getEmail() = DbHelper.getInstance().additionalData.email

    fun confirm() {
        viewState.switchFragment(GlobalCreditStepThreeFragment.newInstance(productData, stepOneResultExtra))
    }

    private fun getUserName() {
        // Both the success and the error handler hide the dialog again, so it is never left
        // showing once the chain ends.
        viewState.showProgressDialog(true)
        // The database read, the possible network call and the list building all run on the io
        // scheduler; the result or error arrives on the main thread.
        Single.fromCallable { DbHelper.getInstance().userData }
            .flatMap {
                // Fall back to the server when no user data is stored locally
                if (it == null) {
                    NetworkServices.passUserIdent(StepOneData.Data()).map { response ->
                        response.data
                    }
                } else {
                    Single.just(it)
                }
            }
            .map {
                val mutableList = mutableListOf<KeyValue>()
                var fName = it.appIdent?.fName
                // For example, a null first name with last name L gives a space followed by L, and
                // a missing appIdent gives a single space.
                if (it.appIdent == null || fName == null) fName = " " + (it.appIdent?.lName ?: "")
                mutableList.add(KeyValue(Strings.getInstance().email(), getEmail(), 2))
                mutableList.add(KeyValue(Strings.getInstance().nameForPeople(), fName, 0))
                mutableList.add(Strings.getInstance().passportNumberOrId()
                        .let { description -> KeyValue(description, it.appIdent?.document ?: "", 1) })

                // The rows are reordered with KeyValue's comparator, so the order they are added
                // above is not necessarily the order shown.
                Collections.sort(mutableList, KeyValue.getComByOrder())

                mutableList
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewState.showProperties(it)
                    viewState.showProgressDialog(false)
                },
                {
                    it.printStackTrace()
                    viewState.onErrorResult()
                    viewState.showProgressDialog(false)
                }
            )
    }
}

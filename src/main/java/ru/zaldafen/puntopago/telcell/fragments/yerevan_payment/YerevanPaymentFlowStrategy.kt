/*
 * Runs a multi-screen payment flow in which the number of filled properties on a YerevanPayment
 * picks the next screen: two selector screens, then an edit screen for a property chosen by an
 * earlier selection, then a search request. Each screen is shown through the view's
 * switchFragment. The flow keeps the payment last passed to nextStep, so stepBack and the request
 * both read that same object. The request turns the filled values into a custom API call, parses
 * the JSON result and opens a bill selector, or shows a message and steps back on failure.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.StringReader

import rx.android.schedulers.AndroidSchedulers

import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment.YerevanPaymentEditFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.peyment_selector.YerevanPaymentSelectorFragment
import ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.selector.YerevanSelectorFragment
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.payment.YerevanResponseJson
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData

/**
 * Id of the property whose selected value names the next property to edit, and also the map key
 * under which that selected value is stored.
 */
private const val CUSTOM_PARAMETER_TYPE = "CutsomApiParameterType"

class YerevanPaymentFlowStrategy(
    private val product: ProductData,
    private val button: ButtonData,
    private val viewState: YerevanPaymentFlowView
) :
    PaymentFlowStrategy {

    private val networkServices = NetworkServices
    private var yerevanPayment = YerevanPayment()
    /**
     * Non-null asserted, so construction throws if the product schema has no properties; nextStep
     * also reads the first two entries by index.
     */
    val propertyList = product.productPaymentDetail.product.propertySchema.properties!!

    /**
     * A size outside 0 to 3 matches no branch, so the call only stores the payment and changes no
     * screen.
     */
    override fun nextStep(yerevanPayment: YerevanPayment) {
        this@YerevanPaymentFlowStrategy.yerevanPayment = yerevanPayment
        // The number of already filled properties decides the next screen
        when (yerevanPayment.paymentPropertyMap.size) {
            0 -> {
                viewState.switchFragment(
                    YerevanSelectorFragment.newInstance(
                        product,
                        propertyList[0],
                        yerevanPayment
                    )
                )
            }
            1 -> {
                viewState.switchFragment(
                    YerevanSelectorFragment.newInstance(
                        product,
                        propertyList[1],
                        yerevanPayment
                    )
                )
            }
            2 -> {
                // With two filled properties, the edit screen shows the property picked by the
                // value stored under CUSTOM_PARAMETER_TYPE.
                viewState.switchFragment(createCustomParameterTypePropertyFragment())
            }
            3 -> {
                createMethodCustomApiRequest()
            }
        }
    }


    private fun propertyListIsFull() {
        TODO("Not yet implemented")
    }


    override fun stepBack() {
        yerevanPayment.stepBack()
    }

    private fun createMethodCustomApiRequest() {
        // First custom API whose parameters are all present in the filled properties
        val api =
            product.productPaymentDetail.product.customApi.firstOrNull { customApi ->
                yerevanPayment.paymentPropertyMap.keys.containsAll(
                    customApi.parameters.map { it.key }
                )
            }
        // If no custom API matches, both names are empty strings and no parameter entries are
        // added, and a null parameter value is sent as an empty string. Example: filled keys A, B
        // and C with an API whose parameters are A and C gives entries A and C next to search, id
        // and the two names.
        val searchRequestMap = hashMapOf<String, Any?>(
            "search" to true,
            "id" to product.serviceId,
            "customApiName" to (api?.api ?: ""),
            "customApiMethodName" to (api?.method ?: "")
        ).apply {
            api?.parameters?.forEach { parameter ->
                put(
                    parameter.key,
                    yerevanPayment.paymentPropertyMap[parameter.key] ?: ""
                )
            }
        }

        // Progress is cleared inside map on success and in the error handler on failure, so both
        // outcomes hide it.
        viewState.showProgress(true)
        networkServices.customApiGeneral(searchRequestMap)
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                viewState.showProgress(false)
                val paymentJson = Gson().fromJson<YerevanResponseJson>(
                    StringReader(it.results),
                    object : TypeToken<YerevanResponseJson>() {}.type
                )
                // A null at any link of the response chain throws here, which sends control to the
                // error handler below instead of the success branch.
                paymentJson?.yerevanResponse?.yerevanTaxes?.yerevanItemList
                    ?: throw RuntimeException("municipalityItem is null")
            }
            .subscribe(
                {
                    if (it.isNotEmpty()) {
                        viewState.switchFragment(
                            YerevanPaymentSelectorFragment.newInstance(
                                it,
                                product,
                                yerevanPayment
                            )
                        )
                    } else {
                        viewState.showMessage(Strings.getInstance().noBillsToPay())
                    }
                },
                { throwable ->
                    throwable.printStackTrace()
                    viewState.showProgress(false)
                    viewState.showMessage(Strings.getInstance().errorRepeatLater())
                    // On a failed request or a response without the item list, the payment is
                    // stepped back as well as showing the message.
                    yerevanPayment.stepBack()
                })
    }

    private fun createCustomParameterTypePropertyFragment(): Fragment {

        // Each first call throws NoSuchElementException when nothing matches, and screenSelector
        // is non-null asserted, so a schema lacking these entries fails here. Example: stored
        // value X and a selector entry with value X and propertyRef P opens the edit screen for
        // property P alone.
        val customParameterTypeProperty = propertyList.first { it.id == CUSTOM_PARAMETER_TYPE }
        val selectedValue = yerevanPayment.paymentPropertyMap[CUSTOM_PARAMETER_TYPE]
        val customParameterTypePropertyRef =
            customParameterTypeProperty.inputs.first().screenSelector!!.first { it.value == selectedValue }.propertyRef

        val property = propertyList.first { it.id == customParameterTypePropertyRef }
        return YerevanPaymentEditFragment.newInstance(
            product,
            arrayListOf(property),
            yerevanPayment
        )


    }


}

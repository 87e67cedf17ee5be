/*
 * Drives one editing step of a Yerevan payment: it shows the product's properties, fills in those
 * tagged for profile data from locally stored personal data, and enables Next only when every
 * property has a value. Values arrive either from that prefill or from the view through
 * propertyChanged, which replaces the shared detailDataMap. On Next the collected values are keyed
 * by schema property id, appended to the payment as a step, and the payment is handed back to the
 * view.
 */
package ru.zaldafen.puntopago.telcell.fragments.yerevan_payment.edit_payment

import io.reactivex.android.schedulers.AndroidSchedulers

import ru.zaldafen.puntopago.telcell.activities.BaseMvpPresenter
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.YerevanPayment
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.repo.PersonalDataRepository

class YerevanPaymentEditPresenter(
        private val product: ProductData,
        private val yerevanPayment: YerevanPayment,
        private val propertyList: List<ProductData.ProductPaymentDetail.Product.PropertySchema.Property>,
        private val personalDataInteractor: PersonalDataRepository
) : BaseMvpPresenter<YerevanPaymentEditView>() {

    /**
     * Holds the entered values keyed by group and index; it starts empty, propertyChanged replaces
     * it wholesale, and the prefill adds into whichever map is current.
     */
    private var detailDataMap: DetailDataMap? = DetailDataMap()

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // Properties are queued first and Next starts hidden; the prefill may later call
        // propertyChanged, which can turn Next on.
        viewState.showProperties(propertyList)
        viewState.setNextActionVisibility(false)

        checkPrefilledProperties()

        // Requests the remote personal data; the result is not used here
        personalDataInteractor.getRemotePersonalData()
                .subscribe(
                        { },
                        { }
                )
    }

    fun propertyChanged(map: DetailDataMap?) {
        detailDataMap = map
        detailDataMap?.let {
            // Next is shown only when no value is null and there is one entry per property; with
            // three properties, a map of two entries or one holding null keeps it hidden.
            viewState.setNextActionVisibility(!(it.containsValue(null) || it.size != propertyList.size))
        } ?: viewState.setNextActionVisibility(false)
    }

    fun onNextClicked() {
        setPaymentValues()
        viewState.stepDone(yerevanPayment)
    }

    private fun checkPrefilledProperties() {
        // Each property is checked on its own, so every property with ProfileData parameters
        // starts its own read of local personal data, while one without them subscribes to
        // nothing.
        propertyList.forEach(this::checkPropertyForPrefilledValues)
    }

    private fun checkPropertyForPrefilledValues(property: ProductData.ProductPaymentDetail.Product.PropertySchema.Property) {
        val profileDataKeyList = mutableListOf<Pair<ProductData.ProductPaymentDetail.Product.PropertySchema.Property, String>>()

        property.extendedParameters.forEach {
            when (it.key) {
                PROFILE_DATA -> profileDataKeyList += property to it.value
            }
        }

        setupProfileDataValues(profileDataKeyList)
    }

    private fun setupProfileDataValues(profileDataKeyList: MutableList<Pair<ProductData.ProductPaymentDetail.Product.PropertySchema.Property, String>>) {
        if (profileDataKeyList.isEmpty()) return

        personalDataInteractor
                .getLocalPersonalData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            profileDataKeyList.forEach { pair ->
                                val value = when (pair.second) {
                                    KEY_PASSPORT -> it?.pass
                                    KEY_SOCCARD -> it?.soccard
                                    else -> null
                                }

                                value?.let { key ->
                                    detailDataMap?.add(
                                            DetailData(
                                                    pair.first.serverConvert.group.toLong(),
                                                    pair.first.serverConvert.index.toLong(),
                                                    key
                                            )
                                    )
                                }
                            }

                            // The view receives the updated map, and propertyChanged then
                            // recomputes Next visibility from it.
                            detailDataMap?.let {
                                viewState.setDetailData(it)
                                propertyChanged(it)
                            }
                        },
                        {
                            it.printStackTrace()
                        }
                )
                .let { addToDisposable(it) }
    }

    private fun setPaymentValues() {
        val properties = product.productPaymentDetail.product.propertySchema.properties
        val map = hashMapOf<String, String>()
        detailDataMap?.values?.forEach { data ->
            val property = properties.first { it.serverConvert.group.toLong() == data.groupIndex && it.serverConvert.index.toLong() == data.index }
            map[property.id] = data.value
        }
        yerevanPayment.addStep(map)
    }
}

/*
 * Runs a two-step pick on one screen. The country list from the arguments is shown with a search
 * filter, and a country click asks the server for that country's plans; the same list then shows
 * the plans. A plan click builds the payment details and the summary rows and opens the precheck
 * with the plan's price. The chosen country and the client name from the plans reply are kept in
 * fields between the two clicks. The request subscription is kept so that onDestroyView can cancel
 * it.
 */
package ru.zaldafen.puntopago.telcell.fragments.shant_tv_scenario.choose_country

import android.os.Bundle
import android.text.Editable
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fragment_shant_tv_choose_country.*

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.shant_tv.ShantTVCountriesAdapter
import ru.zaldafen.puntopago.telcell.adapters.shant_tv.ShantTVPlansAdapter
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.precheck.PrecheckFragment
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.shant_tv.CountryItem
import ru.zaldafen.puntopago.telcell.models.shant_tv.PlanItem
import ru.zaldafen.puntopago.telcell.models.shant_tv.ShantTVPlansRequest
import ru.zaldafen.puntopago.telcell.models.shant_tv.ShantTVPlansResult
import ru.zaldafen.puntopago.telcell.utils.SimpleTextWatcher
import ru.zaldafen.puntopago.telcell.utils.ValidationUtils
import ru.zaldafen.puntopago.telcell.utils.argument

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Keys of the arguments Bundle, shared by newInstance and the argument delegates below.
 */
private const val USER_ID_EXTRA = "USER_ID_EXTRA"
private const val DEVICE_COUNT_EXTRA = "DEVICE_COUNT_EXTRA"
private const val COUNTRIES_EXTRA = "COUNTRIES_EXTRA"
private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"

/**
 * The subscriber picks the country the TV is watched in, then a plan offered there (the second
 * custom API of the product). The plan's price for the subscriber's device count opens the
 * precheck.
 */
class ShantTVChooseCountryFragment : BaseFragment(), ShantTVCountriesAdapter.CountryClickListener,
    ShantTVPlansAdapter.PlansClickListener {

    /**
     * Read from the arguments that newInstance fills: the subscriber id, the device count, the
     * countries and the product.
     */
    private val userId by argument<Int>(USER_ID_EXTRA)
    private val deviceCount by argument<Int>(DEVICE_COUNT_EXTRA)
    private val countries by argument<ArrayList<CountryItem>>(COUNTRIES_EXTRA)
    private val productData by argument<ProductData>(PRODUCT_DATA_EXTRA)

    private var country: CountryItem? = null
    private var clientName: String? = null
    private var plansSubscription: Subscription? = null

    override fun getLayoutId() = R.layout.fragment_shant_tv_choose_country

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title_txt.text = strings.chooseCountry()
        search_et.hint = strings.search()
        val adapter = ShantTVCountriesAdapter(countries, this)
        search_et.addTextChangedListener(object : SimpleTextWatcher {
            // Filters on each text change. Once plans are shown the search field is hidden, so it
            // only ever filters countries.
            override fun afterTextChanged(s: Editable?) = adapter.filter.filter(s.toString())
        })
        list_rv.layoutManager = LinearLayoutManager(context)
        list_rv.adapter = adapter
    }

    override fun onCountryClicked(countryItem: CountryItem) {
        country = countryItem
        // The plans call uses the product's second custom API. getOrNull gives null when there are
        // fewer than two entries, and empty names are then sent.
        val plansApi = productData.productPaymentDetail?.product?.customApi?.getOrNull(1)
        val request = ShantTVPlansRequest(userId.toString(), countryItem.id.toString()).apply {
            serviceId = productData.serviceId
            customApiName = plansApi?.api ?: ""
            customApiMehtodName = plansApi?.method ?: ""
        }
        showProgressDialog(true)
        plansSubscription = NetworkServices.customShantTV(request)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                showProgressDialog(false)
                // Results arrive as raw JSON text. They are parsed only when result is 0 and the
                // text is valid JSON; otherwise plansResponse stays null.
                val results = response.dataResponse.results?.toString()
                val plansResponse = if (response.dataResponse.result == 0 && ValidationUtils.isValidJson(results))
                    Gson().fromJson(results, ShantTVPlansResult::class.java).response else null
                // The order matters. Server errors come first, then a missing reply, then a
                // resultType other than the OK text, compared ignoring case, whose own text is
                // shown. Only then are the plans shown, with a missing plan list turned into an
                // empty list.
                when {
                    response.errorList?.isNotEmpty() == true -> showDialog(response.errorList[0].text ?: strings.errorRepeatLater())
                    plansResponse == null -> showDialog(strings.errorRepeatLater())
                    !plansResponse.resultType.equals(strings.okEnglish(), ignoreCase = true) -> showDialog(plansResponse.resultType ?: strings.errorRepeatLater())
                    else -> showPlans(plansResponse.clientName, plansResponse.plans?.plansList ?: listOf())
                }
            }, {
                it.printStackTrace()
                showProgressDialog(false)
                showDialog(strings.errorRepeatLater())
            })
    }

    override fun onDestroyView() {
        // The dialog is closed here only while the request is still running, because the success
        // and error paths close it themselves.
        if (plansSubscription?.isUnsubscribed == false) showProgressDialog(false)
        plansSubscription?.unsubscribe()
        plansSubscription = null
        super.onDestroyView()
    }

    /**
     * The same list is reused: the title changes, the search field hides, and the plans adapter
     * also receives deviceCount.
     */
    private fun showPlans(clientName: String?, plans: List<PlanItem>) {
        this.clientName = clientName
        title_txt.text = strings.chooseTariff()
        search_et.visibility = View.GONE
        list_rv.adapter = ShantTVPlansAdapter(plans, this, deviceCount)
    }

    override fun onPlanClicked(planItem: PlanItem) {
        val detailDataMap = DetailDataMap()
        // Example: userId 1234, country 5, plan 7 and two devices give the entries (0,0,"1234"),
        // (1,0,"5"), (1,1,"7") and (2,2,"2").
        detailDataMap.add(DetailData(0, 0, userId.toString()))
        detailDataMap.add(DetailData(1, 0, country?.id.toString()))
        detailDataMap.add(DetailData(1, 1, planItem.id.toString()))
        detailDataMap.add(DetailData(2, 2, deviceCount.toString()))
        val keyValues = arrayListOf(
            KeyValue(strings.clientName(), clientName, null),
            KeyValue(country?.name, planItem.name, null)
        )
        // Only a count of exactly 2 takes the two-device price; any other count, including 3,
        // takes the one-device price.
        val amount = if (deviceCount == 2) planItem.getAmountForTwoDevices() else planItem.getAmountForOneDevice()
        // true keeps this screen on the back stack. The plan's price goes in as favSum along with
        // the two summary rows.
        switchFragment(PrecheckFragment.newInstance(detailDataMap, null, userId.toString(), productData,
            keyValues = keyValues, favSum = amount), true)
    }

    companion object {
        /**
         * The countries are copied into an ArrayList so they can be put as Serializable, and
         * productData is put the same way.
         */
        fun newInstance(userId: Int, deviceCount: Int, countries: List<CountryItem>, productData: ProductData) =
            ShantTVChooseCountryFragment().apply {
                arguments = Bundle().apply {
                    putInt(USER_ID_EXTRA, userId)
                    putInt(DEVICE_COUNT_EXTRA, deviceCount)
                    putSerializable(COUNTRIES_EXTRA, ArrayList(countries))
                    putSerializable(PRODUCT_DATA_EXTRA, productData)
                }
            }
    }
}

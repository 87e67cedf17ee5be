package ru.zaldafen.puntopago.telcell.fragments.payment.payment_edit

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.io.Serializable
import kotlin.math.roundToInt
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.ProductPropertiesAdapter
import ru.zaldafen.puntopago.telcell.dialogs.ConfirmSmsHandle
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.payment.payment_confirm.PaymentConfirmFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_method_selector.PaymentMethodTypeView
import ru.zaldafen.puntopago.telcell.interfaces.HomeButtonListener
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnBackPressedListener
import ru.zaldafen.puntopago.telcell.models.DetailData
import ru.zaldafen.puntopago.telcell.models.DetailDataMap
import ru.zaldafen.puntopago.telcell.models.MainPropertyData
import ru.zaldafen.puntopago.telcell.models.PropertyValue
import ru.zaldafen.puntopago.telcell.models.bazar_blot.DataObject
import ru.zaldafen.puntopago.telcell.models.bon.Multiplier
import ru.zaldafen.puntopago.telcell.models.products.ButtonSelector
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.transfer.emoney.TransactionData
import ru.zaldafen.puntopago.telcell.utils.Utils

class PaymentEditFragment : BaseFragment(), PaymentEditView, PaymentMethodTypeView, NextActionHandled,
        OnBackPressedListener, HomeButtonListener, ProductPropertiesAdapter.PropertChangedListener, ConfirmSmsHandle {

    private var productData: ProductData? = null

    private var mandatoryPropertiesAdapter: ProductPropertiesAdapter? = null
    private var optionalPropertiesAdapter: ProductPropertiesAdapter? = null

    private var detailDataMap: DetailDataMap? = null
    private var fixedDetailDataMap: DetailDataMap? = null
    private var maskTextsMap: HashMap<Int, String>? = null

    private var areOptionalPropertiesVisible = false
    private var selectorList: ArrayList<ButtonSelector>? = null

    private var isDefPaymentMethod = true

    /**
     * Shows the next action only when the properties in the card now on screen are all filled,
     * non-null and, where the product needs it, the offer box is checked.
     */
    private fun setVisibilityForNextAction() {
        val cardView = requireView().findViewById<CardView>(R.id.optional_property_card)
        areOptionalPropertiesVisible = cardView.visibility == View.VISIBLE

        val currentDetailDataMap: DetailDataMap?
        val currentItemCount: Int
        val currentVisibleCount: Int
        if (areOptionalPropertiesVisible) {
            currentDetailDataMap = optionalPropertiesAdapter?.detailDataMap
            currentItemCount = optionalPropertiesAdapter?.itemCount ?: 0
            currentVisibleCount = optionalPropertiesAdapter?.visibleCount ?: 0
        } else {
            currentDetailDataMap = mandatoryPropertiesAdapter?.detailDataMap
            // Ineco credit needs exactly two filled entries, whatever the adapter's item count.
            currentItemCount = if (productData?.isInecoCredit == true) 2 else mandatoryPropertiesAdapter?.itemCount ?: 0
            currentVisibleCount = mandatoryPropertiesAdapter?.visibleCount?: 0
        }

        // Parking and extension products are checked against the visible properties only
        if (productData!!.isArmParking || productData!!.isVarksExtension) {
            // For these products, hidden properties are not required, and a map with a single
            // entry is never enough.
            if (currentDetailDataMap == null || currentDetailDataMap.size < currentVisibleCount || currentDetailDataMap.size == 1 || currentDetailDataMap.containsValue(null)) {
                (activity as? MainActivity)?.setShowNextActionVisible(false)

                return
            }
        } else if (currentDetailDataMap == null || currentDetailDataMap.size < currentItemCount || currentDetailDataMap.containsValue(null)) {
            (activity as? MainActivity)?.setShowNextActionVisible(false)

            return
        }

        // Sevan coupons also require the offer checkbox to be checked before continuing.
        if (productData != null && productData!!.isSevanCoupon) {
            (activity as? MainActivity)?.let {
                val isCbChecked = requireView().findViewById<CheckBox>(R.id.offer_cb).isChecked

                it.setShowNextActionVisible(isCbChecked)
            }
        } else {
            (activity as? MainActivity)?.setShowNextActionVisible(true)
        }
    }

    override fun nextFragment(responseDataFull: TransactionData, metaData: ArrayList<PropertyValue>?) {
        val favoriteNameTv = view!!.findViewById<AppCompatEditText>(R.id.favorite_name)!!
        responseDataFull.setFavoriteName(favoriteNameTv.text.toString())

        var amount: String? = null
        // Selectors occupy indices 0 to n-1 (see addSelectorsToDetailData), so the first user
        // entry, the amount, sits at index n. With 2 selectors it is the entry with groupIndex and
        // index 2.
        val startIndex = (selectorList?.size ?: 0).toLong()

        mandatoryPropertiesAdapter?.detailDataMap?.let { map ->
            amount = map.values.firstOrNull {
                it.groupIndex == startIndex && it.index == startIndex
            }?.value
        }

        if (amount == null) {
            amount = mandatoryPropertiesAdapter!!.mainPaymentDetail
        }

        // Falls back from the indexed entry to the adapter's main payment detail, then to codeOne.
        responseDataFull.setMainPaymentDetail(amount ?: responseDataFull.codeOne)

        detailDataMap = getDetailDataMap()

        // Count validation is skipped for default-precheck, parking and partner payout products.
        if (!productData!!.isDefaultPrecheck && !productData!!.isArmParking && !productData!!.isPartnerPayout() && !countIsValid(true)) {
            return
        }

        // This must run after the main payment detail is set above, because it overwrites that
        // value.
        if (productData!!.isBazarBlot) {
            responseDataFull.setMainPaymentDetail(DataObject.userId)
            responseDataFull.setTarget(DbHelper.getInstance().accountData.phoneNumber)
        }

        if (productData!!.isSubEnabled!!) {
            responseDataFull.setSubEnabled()
        }

        switchFragment(PaymentConfirmFragment.newInstance(responseDataFull, productData!!, isDefPaymentMethod = isDefPaymentMethod, metaData = metaData), true, true)
    }

    /**
     * Rebuilds the map in place: selectors come first at indices 0 to n-1, then the non-null
     * entries renumbered from n. With 2 selectors and 3 entries the result holds 0 and 1 as
     * selectors and 2, 3, 4 as the former entries. Null values are dropped.
     */
    private fun addSelectorsToDetailData(detailDataMap: DetailDataMap): DetailDataMap {
        val notNullData = ArrayList<DetailData>()

        for (i in detailDataMap.keys) {
            detailDataMap[i]?.let { notNullData.add(it) }
        }

        // The existing entries are copied out first, because clearing the map would lose them.
        detailDataMap.clear()

        for (i in selectorList!!.indices) {
            val data = DetailData(i.toLong(), i.toLong(), selectorList!![i].value)
            data.setMainPropertyData(MainPropertyData(true))
            detailDataMap.add(data)
        }

        for (i in notNullData.indices) {
            notNullData[i].also {
                val index = (i + selectorList!!.size).toLong()

                it.groupIndex = index
                it.index = index
            }

            detailDataMap.add(notNullData[i])
        }

        return detailDataMap
    }

    override fun setBazarBlotRate(sum: String?, blotMultipliersList: ArrayList<Multiplier>?) {
        if (sum.isNullOrEmpty()) {
            return
        }

        val blotAdditInfoContainer = requireView().findViewById<LinearLayout>(R.id.blot_addit_info_container)
        blotAdditInfoContainer.visibility = View.VISIBLE

        var multiTotal = getString(R.string.zero)
        var blotMulti = getString(R.string.zero)
        var multi = getString(R.string.zero)
        var multiName = getString(R.string.zero)

        // The sum is truncated, so "12.7" counts as 12.
        val userInputSum = sum.toFloat().toInt()
        // Entry key 4 holds the chips-per-unit rate.
        val chipsInAmd = detailDataMap!![4]!!.value!!.toFloat()

        // With a rate of 0.5 and a sum of 10 the base is 5 chips.
        val blotAmountSum = chipsInAmd * userInputSum
        blotMulti = blotAmountSum.roundToInt().toString()

        // Bounds are inclusive, and when ranges overlap the last match wins. If none matches, the
        // values stay at the zero string. With multi 1.2 and a base of 5, the total is 6 and the
        // extra is 1.
        for (tempMulti in blotMultipliersList!!) {
            if (tempMulti.from!! <= userInputSum && tempMulti.to >= userInputSum) {
                multiTotal = (tempMulti.multi * blotAmountSum).roundToInt().toString()
                multi = ((tempMulti.multi - 1) * blotAmountSum).roundToInt().toString()
                multiName = tempMulti.name
            }
        }

        requireView().findViewById<TextView>(R.id.total_chips_tv).text = String.format(strings.amountOfChips(), multiTotal)
        requireView().findViewById<TextView>(R.id.init_and_addit_chips_tv).text = String.format(getString(R.string.a_plus_b), blotMulti, multi)
        requireView().findViewById<TextView>(R.id.addit_percent_tv).text = String.format(getString(R.string.chip_percent), multiName)
    }

    private fun checkReadContactsPermission() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestContactsPermission()
        } else {
            showContactsActivity()
        }
    }

    private fun showContactsActivity() {
        val contactPickerIntent = Intent(Intent.ACTION_PICK)

        contactPickerIntent.type = "vnd.android.cursor.dir/contact"

        startActivityForResult(contactPickerIntent, 10011)
    }

    private fun requestContactsPermission() {
        requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS),
                1834)
    }

    override fun showContactsClicked() {
        checkReadContactsPermission()
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        // The request code and grantResults are ignored and the permission is checked again, so a
        // denial simply does nothing.
        if (ContextCompat.checkSelfPermission(requireContext(),
                        Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            showContactsActivity()
        }
    }

    override fun onPause() {
        super.onPause()

        // Values are cached here so they survive the view being destroyed while the fragment stays
        // alive.
        maskTextsMap = getMasksTextMap()
        detailDataMap = getDetailDataMap()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable("mask_texts_extra", getMasksTextMap())
        outState.putSerializable("detail_data_map_extra", getDetailDataMap() as Serializable)
    }

    override fun showProgress() {
        // The keyboard is hidden before the overlay is shown.
        Utils.hideKeyboard(requireView().findViewById<ConstraintLayout>(R.id.loading_view))
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.VISIBLE
    }

    override fun hideProgress() {
        requireView().findViewById<ConstraintLayout>(R.id.loading_view).visibility = View.GONE
    }

    override fun onHomeButtonClick() {
        backPressHandle()
    }

    override fun onBackPressed() {
        backPressHandle()
    }

    /**
     * Back first closes the amount container, then the optional properties card, and only then
     * leaves the screen.
     */
    private fun backPressHandle() {
        // A card-to-card favorite already has its detail data set, so the amount step is not
        // unwound.
        val shouldInstantSetDetailData = productData!!.isCardToCard && getFavoritePayment() != null
        val amountContainer = requireView().findViewById<CardView>(R.id.amount_container)

        if (amountContainer.visibility == View.VISIBLE && fixedDetailDataMap == null && !shouldInstantSetDetailData) {
            // Runs before the container is hidden, so it reads the optional card's current
            // visibility.
            setVisibilityForNextAction()
            showAmountContainer(false)
        } else if (requireView().findViewById<CardView>(R.id.optional_property_card).visibility == View.VISIBLE) {
            setVisibilityForNextAction()
            showOptionalPropertiesList(false)
        } else {
            (activity as BaseActivity?)?.baseBackPressed()
        }
    }

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean, animation: Boolean) {
        super.switchFragment(fragment, addToBackStack, animation)
    }
}

/*
 * Shows one saved payment receipt, taken from a Check stored in the fragment arguments, and lets
 * the user share it as a PNG image. onViewCreated sets the static company labels, loads the check
 * into a field once, and calls updateUI to fill the amounts, date, phone and identifier; it also
 * shows the optional comment and property list. Sharing goes through PermissionsHelper. When
 * storage permissions must first be requested, onRequestPermissionsResult finishes the work by
 * calling the same shareScreenShot path. That path draws the scroll container's content into a
 * bitmap, stores it under a FileUtil URI and starts a share intent.
 */
package ru.zaldafen.puntopago.telcell.fragments.payment_history.check

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Bitmap.CompressFormat
import android.graphics.Canvas
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.Unbinder

import java.util.Locale

import moxy.presenter.InjectPresenter

import org.joda.time.DateTime

import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.CheckPropertiesAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.langs.PhoneMasks
import ru.zaldafen.puntopago.telcell.models.Check
import ru.zaldafen.puntopago.telcell.utils.DateTimeUtils
import ru.zaldafen.puntopago.telcell.utils.FileUtil
import ru.zaldafen.puntopago.telcell.utils.NumberUtils
import ru.zaldafen.puntopago.telcell.utils.PermissionsHelper
import ru.zaldafen.puntopago.telcell.utils.PermissionsHelper.PermissionsHelperListener
import ru.zaldafen.puntopago.telcell.utils.getFormatNumberToDoubleWithSpaces

class HistoryPaymentFragment : BaseFragment(), HistoryPaymentView {

    companion object {

        /**
         * Argument key used both when newInstance stores the check and when getCheck reads it
         * back.
         */
        const val CHECK = "check"

        /**
         * The check goes into the arguments Bundle rather than a field, so the framework restores
         * it when it recreates the fragment.
         */
        fun newInstance(check: Check): Fragment {
            val fragmentBundle = Bundle()
            fragmentBundle.putSerializable(CHECK, check)

            val fragment = HistoryPaymentFragment()
            fragment.arguments = fragmentBundle
            return fragment
        }
    }

    /**
     * Stays null until onViewCreated reads the arguments; updateUI and the property list
     * dereference it with !!, so they must run after that read.
     */
    private var check: Check? = null

    @InjectPresenter
    lateinit var historyPaymentPresenter: HistoryPaymentPresenter

    var unbinder: Unbinder? = null

    override fun getLayoutId() = R.layout.fragment_payment_item_green


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code ties this result to the requestPermissions call made from the share
        // button.
        if (requestCode == READ_EXTERNAL_STORAGE_CODE) {
            // Starts as true, and any permission that is not granted makes it false. For example,
            // READ granted but WRITE denied gives false, and nothing is shared.
            var result = true
            for (permission in permissions) {
                // Reads the current grant state with checkSelfPermission instead of using
                // grantResults.
                val checker = ActivityCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED
                result = if (!checker) {
                    false
                } else {
                    result && checker
                }
            }
            if (result == true) {
                val shareView: NestedScrollView? = requireView().findViewById(R.id.check_container)
                // Captures the same container as the share button, so both branches produce an
                // identical image.
                shareScreenShot(shareView!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This value is overwritten further down, where a null or empty saved number falls back to
        // the static support number.
        requireView().findViewById<AppCompatTextView>(R.id.tel).text = Prefs.getSupportPhoneNumber()

        requireView().findViewById<AppCompatTextView>(R.id.company_name_txt).text = strings.companyName()
        requireView().findViewById<AppCompatTextView>(R.id.company_name).text = strings.telCellZao()
        requireView().findViewById<AppCompatTextView>(R.id.tax_id_number_txt).text = strings.tin()
        requireView().findViewById<AppCompatTextView>(R.id.tax_id_number).text = strings.telcellStaticTIN()
        requireView().findViewById<AppCompatTextView>(R.id.address_txt).text = strings.address()
        requireView().findViewById<AppCompatTextView>(R.id.address).text = strings.telCellStaticAddress()
        requireView().findViewById<AppCompatTextView>(R.id.tel_txt).text = strings.phoneAbb()
        requireView().findViewById<AppCompatTextView>(R.id.tel).text = Prefs.getSupportPhoneNumber()?.takeIf { it.isNotEmpty() } ?: strings.telCellStaticPhoneNumber()
        requireView().findViewById<AppCompatTextView>(R.id.provider_txt).text = strings.servicesProvider()
        // Each label gets a colon appended; the English locale only fixes how %s is formatted.
        requireView().findViewById<AppCompatTextView>(R.id.date_txt).text = String.format(Locale.ENGLISH, "%s%s", strings.date(), ":")
        requireView().findViewById<AppCompatTextView>(R.id.phone_number_txt).text = String.format(Locale.ENGLISH, "%s%s", strings.phone_numberAbb(), ":")
        requireView().findViewById<AppCompatTextView>(R.id.check_number_txt).text = String.format(Locale.ENGLISH, "%s%s", strings.checkNumber(), ":")
        requireView().findViewById<AppCompatTextView>(R.id.transferred_amount_txt).text = strings.totalAmountPaid()
        requireView().findViewById<AppCompatTextView>(R.id.save_check_ty_txt).text = strings.thanks()
        requireView().findViewById<AppCompatTextView>(R.id.identifier_txt).text = strings.identifier()
        requireView().findViewById<AppCompatTextView>(R.id.commission_fee_txt).text = strings.commission() + strings.colon()
        requireView().findViewById<AppCompatTextView>(R.id.paid_amount_txt).text = strings.amountFull() + strings.colon()

        // Keeps a check that is already loaded when only the view is rebuilt, so the arguments are
        // read once per fragment instance.
        if (check == null) check = getCheck()

        // updateUI uses check!!, so it is called only when a check exists.
        if (check != null) {
            updateUI()
        }

        // Only null hides the comment block; an empty comment string still makes the container
        // visible.
        if (check?.getComment() != null) {
            requireView().findViewById<ConstraintLayout>(R.id.comment_container).visibility = View.VISIBLE
            requireView().findViewById<AppCompatTextView>(R.id.comment).text = check!!.getComment()
            requireView().findViewById<AppCompatTextView>(R.id.comment_txt).text = strings.comment()
        }
        requireView().findViewById<AppCompatImageView>(R.id.share_btn).setOnClickListener {
            // Both storage permissions are requested together under one request code, and the
            // result handler needs all of them granted.
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            PermissionsHelper.checkMultiplePermissions(activity!!, object : PermissionsHelperListener {
                // The permissions are already held, so the screenshot is taken at once.
                override fun onPermissionsNotNeeded() {
                    val shareView: NestedScrollView? = requireView().findViewById(R.id.check_container)
                    shareScreenShot(shareView!!)
                }

                override fun onNeedForPermissions() {
                    // The result arrives in onRequestPermissionsResult under
                    // READ_EXTERNAL_STORAGE_CODE.
                    this@HistoryPaymentFragment.requestPermissions(permissions, READ_EXTERNAL_STORAGE_CODE)
                }
            }, permissions)
        }

        // The property list gets its layout manager and adapter only when the check has
        // properties; otherwise the RecyclerView stays empty.
        if (check?.getProperties() != null) {
            requireView().findViewById<RecyclerView>(R.id.properties_rv).apply {
                layoutManager = LinearLayoutManager(this@HistoryPaymentFragment.context)
                adapter = CheckPropertiesAdapter(check!!.getProperties()!!)
            }
        }
    }

    /**
     * Fills the receipt from the check. It hides the provider text, the check-number row and the
     * identifier container when their data is missing or not to be shown.
     */
    private fun updateUI() {
        with(check!!) {
            if (getOperatorName() != null && getOperatorName()!!.isNotEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.provider).text = check!!.getOperatorName()
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.provider).visibility = View.GONE
            }

            // Joda parses the stored date as ISO-8601, and a string it cannot parse throws here.
            val date = DateTime.parse(getLastTryDate())
            requireView().findViewById<AppCompatTextView>(R.id.date).text = DateTimeUtils.getPaymentDatetimeSlash(date)

            val phone = getPaymentDetailValue()
            // A value starting with "+" is shown as the phone number. Any other value, or null,
            // falls back to the account's own phone number from DbHelper.
            if (phone != null && phone.startsWith("+")) {
                requireView().findViewById<AppCompatTextView>(R.id.phone_number).text = phone

            } else {
                requireView().findViewById<AppCompatTextView>(R.id.phone_number).text = DbHelper.getInstance().accountData.phoneNumber
            }

            if (getPaymentId() != null && getPaymentId()!!.isNotEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.check_number).text = check!!.getPaymentId()
            } else {
                requireView().findViewById<ConstraintLayout>(R.id.check_number_holder).visibility = View.GONE
            }

            // Missing amounts count as zero, so the total and fee rows always show a number.
            val amountCommission = getAmoutCommission() ?: 0.0
            val payedAmount = getAmountPayed() ?: 0.0
            // The total is paid plus commission. For example, 1000.0 paid and 50.0 commission give
            // 1050.0, which is formatted through NumberUtils and then space-grouped before the
            // currency is appended. The other two rows format with Double.toString instead.
            requireView().findViewById<AppCompatTextView>(R.id.transferred_amount).text = String.format(
                    Locale.ENGLISH,
                    "%s %s",
                    NumberUtils.numberToString(payedAmount + amountCommission).getFormatNumberToDoubleWithSpaces(),
                    PhoneMasks.getCurrentCurrency())
            requireView().findViewById<AppCompatTextView>(R.id.paid_amount).text = String.format(
                    Locale.ENGLISH,
                    "%s %s",
                    payedAmount.toString().getFormatNumberToDoubleWithSpaces(),
                    PhoneMasks.getCurrentCurrency())
            requireView().findViewById<AppCompatTextView>(R.id.commission_fee).text = String.format(
                    Locale.ENGLISH,
                    "%s %s",
                    amountCommission.toString().getFormatNumberToDoubleWithSpaces(),
                    PhoneMasks.getCurrentCurrency())


            // The first metadata entry's value takes priority, and getIdentifier is used only when
            // that value is null or the list is empty.
            requireView().findViewById<AppCompatTextView>(R.id.identifier).text = if (getMetaData()?.firstOrNull()?.value != null) {
                getMetaData()!!.firstOrNull()?.value
            } else {
                getIdentifier()
            }

            // The null test always passes here, because the check was already dereferenced by
            // with(check!!).
            if (check != null && !check!!.isRequisiteVisible()) {
                requireView().findViewById<ConstraintLayout>(R.id.identifier_container).visibility = View.GONE
            }
        }
    }

    /**
     * Returns null when there are no arguments or the key is absent.
     */
    private fun getCheck(): Check? {
        return if (arguments != null && arguments!!.getSerializable(CHECK) != null) {
            arguments!!.getSerializable(CHECK) as Check
        } else null
    }

    fun shareScreenShot(viewToShare: View) {
        // Creates a new PNG file and its URI through FileUtil. If no URI comes back, the whole
        // share is skipped.
        with(FileUtil) { requireContext().getUriForFile(requireContext().newImageFile("telcell_bill_screenshot", CompressFormat.PNG)) }?.let { uri ->
            requireView().findViewById<AppCompatImageView>(R.id.share_btn).visibility = View.INVISIBLE
            // The view must really be a NestedScrollView or the cast throws. The width and height
            // passed here are not used by loadBitmapFromView.
            with(FileUtil) { requireContext().storeBitmap(loadBitmapFromView(viewToShare as NestedScrollView, (viewToShare as View).width, viewToShare.height), uri) }
            requireView().findViewById<AppCompatImageView>(R.id.share_btn).visibility = View.VISIBLE
            with(FileUtil) { requireContext().sendFileIntent("image/*", uri.lastPathSegment ?: "", uri, "Share QR") }
        }
    }

    // Renders the whole scrollable content, not only its visible part
    fun loadBitmapFromView(v: NestedScrollView, width: Int, height: Int): Bitmap {

        // The size comes from the first child, so content scrolled out of sight is included. A
        // child with zero width or height makes createBitmap throw.
        val b = Bitmap.createBitmap(v.getChildAt(0).width, v.getChildAt(0).height, Bitmap.Config.ARGB_8888)
        val c = Canvas(b)
        v.getChildAt(0).draw(c)
        return b
    }
}

/**
 * Links the requestPermissions call in the share listener to the check in
 * onRequestPermissionsResult.
 */
private const val READ_EXTERNAL_STORAGE_CODE = 244

/*
 * Collects a credit number for a product. The screen shows the product's name, logo and requisite
 * title above a masked input, and raises the keyboard on every start. newInstance packs the
 * product, the logo data and a favourite-payment flag into arguments. initArgs unpacks them in
 * onViewCreated before setupUi reads them. The next action shows an error while the field is
 * empty, and startNextFragment blocks favourite-payment navigation unless the product allows
 * favourites.
 */
package ru.zaldafen.puntopago.telcell.fragments.mogo.credit_requisit

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import moxy.presenter.InjectPresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.models.mogo.MogoUserCreditsResponse
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.ErrorViewsHolder
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.Utils
import ru.zaldafen.puntopago.telcell.view.MaskedEditTextWrapper

/**
 * The other two extras use literal keys written in newInstance and read in initArgs, so a key
 * changed on one side must change on the other.
 */
private const val ADD_FAVORITE_FLAG = "add_favorite_payment_flag"

class CreditRequisitFragment : BaseFragment(), CreditRequisitView, NextActionHandled {

    var productData: ProductData? = null
    var logoImageData: LogoImageData? = null
    /**
     * Starts false, but initArgs overwrites it with the argument. It becomes null only when the
     * fragment has no arguments at all.
     */
    private var isFavoritePayment: Boolean? = false

    @InjectPresenter
    lateinit var presenter: CreditRequisitPresenter

    companion object {
        /**
         * isFavoritePayment defaults to false, so callers opening an ordinary payment can omit it.
         */
        fun newInstance(productData: ProductData?, imageData: LogoImageData?, isFavoritePayment: Boolean = false):
                CreditRequisitFragment {
            val creditRequisitFragment = CreditRequisitFragment()
            val args = Bundle()
            args.putSerializable("product_data_extra", productData)
            args.putSerializable("logo_image_data_extra", imageData)
            args.putBoolean(ADD_FAVORITE_FLAG, isFavoritePayment)
            creditRequisitFragment.arguments = args
            return creditRequisitFragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_mogo_credit_requisit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters because setupUi reads productData and logoImageData. Swapping these
        // calls would build the name, logo and title from null fields.
        initArgs()
        setupUi()
    }

    private fun initArgs() {
        // Either extra may be absent or null; the nullable casts then leave the field null.
        productData = (arguments?.getSerializable("product_data_extra")) as ProductData?
        logoImageData = (arguments?.getSerializable("logo_image_data_extra")) as LogoImageData?
        isFavoritePayment = (arguments?.getBoolean(ADD_FAVORITE_FLAG))
    }

    private fun setupUi() {
        // ErrorViewsHolder is used through shared calls, not an instance. invalidate runs before
        // addToList, so the credit number field is registered after the reset and not cleared by
        // it.
        ErrorViewsHolder.invalidate()
        val creditNumbersEditText = requireView().findViewById<MaskedEditTextWrapper>(R.id.credit_number)
        ErrorViewsHolder.addToList(creditNumbersEditText)
        requireView().findViewById<AppCompatTextView>(R.id.product_name).text =
                productData?.getProductNameFromRes()

        ImageUtils.showLogoImage(context, logoImageData,
                requireView().findViewById<AppCompatImageView>(R.id.product_logo), null, null)

        requireView().findViewById<AppCompatTextView>(R.id.credit_number_title).text =
                productData?.mainRequisiteName

        // Sets the keyboard's action key to Done for this single input.
        requireView().findViewById<MaskedEditTextWrapper>(R.id.credit_number).maskedEditText.imeOptions =
                EditorInfo.IME_ACTION_DONE
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after onViewCreated, so the view already exists. The keyboard is requested
        // each time the fragment starts again, for example after returning from another screen.
        Utils.requestKeyboard(requireView().findViewById<MaskedEditTextWrapper>(R.id.credit_number).maskedEditText)
    }

    override fun onNextActionClick() {
        val currentCreditNumber =
                requireView().findViewById<MaskedEditTextWrapper>(R.id.credit_number).maskedEditText.text.toString()

        // An empty field, such as one the user cleared, shows the shared "all fields must be
        // filled" error through ErrorViewsHolder.
        if (currentCreditNumber.isEmpty()) {
            ErrorViewsHolder.showSingleError(strings.allFieldsMustBeFilled())
        }
    }

    override fun startNextFragment(resultsObj: MogoUserCreditsResponse.Data.Results) {
    }

    /**
     * Worked cases: with isFavoritePayment true and favoritesDisabled null, null != false is true,
     * so the dialog shows. With favoritesDisabled false, the fragment is switched in with true as
     * the second argument. With isFavoritePayment false or null, it always switches.
     */
    override fun startNextFragment(fragment: Fragment) {
        // Adding to favourites is refused unless the product explicitly allows it
        if (isFavoritePayment == true && productData?.favoritesDisabled != false) {
            showDialog(strings.productAddFavDenied())
        } else
            switchFragment(fragment, true)
    }
}

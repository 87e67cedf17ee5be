/*
 * Second credit step screen that rebuilds its product data and step-one response from Serializable
 * arguments, hands them to a Moxy presenter, and shows the description and key-value properties
 * the presenter pushes back. Ticking the rules checkbox enables the accept button, which opens a
 * confirmation dialog targeted at this fragment. The dialog's callback, confirmClicked, forwards
 * to presenter.confirm. On an error result the fragment navigates back and shows a retry-later
 * toast.
 */
package ru.zaldafen.puntopago.telcell.fragments.global_credit

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_global_credit_step_two.*
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.adapters.SimpleKeyValueRecyclerAdapter
import ru.zaldafen.puntopago.telcell.dialogs.online_credit.GlobalCreditStepTwoConfirmDialog
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.KeyValue
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import kotlin.properties.ReadWriteProperty

private const val PRODUCT_DATA_EXTRA = "PRODUCT_DATA_EXTRA"
private const val STEP_ONE_RESULT_EXTRA = "STEP_ONE_RESULT_EXTRA"
private const val AMOUNT_EXTRA = "AMOUNT_EXTRA"

// Reads a typed value from the fragment arguments, falling back to the default value.
private inline fun <reified T> argument(key: String, defaultValue: T? = null): ReadWriteProperty<Fragment, T> =
    BundleExtractorDelegate { thisRef: Fragment ->
        val value = thisRef.arguments?.get(key) ?: defaultValue
        // A null value skips this check, so only a non-null value of another type is rejected
        // here.
        if (value != null && value !is T) {
            throw ClassCastException("Property $key has different class type")
        }
        value as T
    }

class GlobalCreditStepTwoFragment : BaseFragment(), GlobalCreditStepTwoView,
    GlobalCreditStepTwoConfirmDialog.IGlobalCreditStepTwoConfirmDialog {

    /**
     * Both properties are filled from the arguments that newInstance writes, and createPresenter
     * reads them, so the arguments must be set before Moxy builds the presenter.
     */
    private var productData: ProductData by argument(PRODUCT_DATA_EXTRA)
    private var stepOneResultExtra: GlobalCreditResponse by argument(STEP_ONE_RESULT_EXTRA)

    companion object {
        fun newInstance(
            productData: ProductData,
            globalCreditResponse: GlobalCreditResponse
        ): GlobalCreditStepTwoFragment {
            val fragment = GlobalCreditStepTwoFragment()
            val args = Bundle()
            args.putSerializable(PRODUCT_DATA_EXTRA, productData)
            args.putSerializable(STEP_ONE_RESULT_EXTRA, globalCreditResponse)
            fragment.arguments = args
            return fragment
        }
    }

    @InjectPresenter
    lateinit var presenter: GlobalCreditStepTwoPresenter

    @ProvidePresenter
    fun createPresenter(): GlobalCreditStepTwoPresenter {
        // The generated binder calls this through providePresenter.
        return GlobalCreditStepTwoPresenter(productData, stepOneResultExtra)
    }

    override fun getLayoutId() = R.layout.fragment_global_credit_step_two

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        acceptBtn.text = strings.confirm()
        // Ticking the rules box enables the accept button, and unticking it disables the button
        // again.
        rulesCb.setOnCheckedChangeListener { buttonView, isChecked ->
            acceptBtn.isEnabled = isChecked
        }
        // A layout manager is set only when none is present, so an existing one is not replaced.
        if (propertiesRv.layoutManager == null) {
            propertiesRv.layoutManager = LinearLayoutManager(context)
        }
        acceptBtn.setOnClickListener {
            GlobalCreditStepTwoConfirmDialog().apply {
                // Targets this fragment, which implements the dialog's callback interface, with
                // request code 1.
                setTargetFragment(this@GlobalCreditStepTwoFragment, 1)
                show(this@GlobalCreditStepTwoFragment.requireFragmentManager(), "")
            }
        }
    }

    override fun showDescriptionText(text: String) {
        descriptionTxt.text = text
    }

    override fun showProperties(list: List<KeyValue>) {
        propertiesRv.adapter = SimpleKeyValueRecyclerAdapter(list)
    }

    override fun onErrorResult() {
        // The fragment leaves the screen first and then shows the toast.
        parentActivity?.onBackPressed()
        showToast(Strings.getInstance().errorRepeatLater())
    }

    /**
     * The confirmation dialog calls this back, and the presenter carries out the confirmation.
     */
    override fun confirmClicked() {
        presenter.confirm()
    }

}

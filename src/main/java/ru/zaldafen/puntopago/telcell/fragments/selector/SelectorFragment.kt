/*
 * Shows a selection list for one product: its name, a logo loaded in the background, a title and a
 * list of items, all taken from the fragment's argument bundle. The presenter is built from the
 * strategy argument, and each item tap is sent to it. The strategy receives the presenter's view
 * state, and through it the title reaches setTitle here. The logo load is an Rx subscription kept
 * in a field and cancelled both before a new load starts and when the view is destroyed.
 */
package ru.zaldafen.puntopago.telcell.fragments.selector

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.adapters.SelectorAdapter
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.models.SelectorItem
import ru.zaldafen.puntopago.telcell.models.products.LogoImageData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.utils.BundleExtractorDelegate
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SelectorFragment : BaseFragment(), SelectorView {

    @InjectPresenter
    lateinit var presenter: SelectorPresenter

    /**
     * Read from the bundle by key through the argument helper at the end of the file; the value is
     * null when the key is absent.
     */
    private val productData by argument<ProductData>(
            PRODUCT_EXTRA
    )
    private val strategy by argument<SelectorStrategy>(
            STRATEGY_EXTRA
    )
    private val selectorItemList by argument<ArrayList<SelectorItem>>(
            SELECTOR_TEM_LIST_EXTRA
    )

    /**
     * Holds the pending logo load so it can be cancelled; it is null before the first load and
     * after onDestroyView.
     */
    private var logoSubscription: Subscription? = null

    /**
     * The presenter binder calls this when a presenter must be created, so the strategy argument
     * has to be readable by then.
     */
    @ProvidePresenter
    fun providePresenter() = SelectorPresenter(strategy)

    override fun onDestroyView() {
        // Cancelling here stops the logo callback from calling requireView after the view is gone.
        logoSubscription?.unsubscribe()
        logoSubscription = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.product_name_txt).text = productData?.productNameFromRes ?: ""

        // Drops any earlier load so that two callbacks cannot both set the logo when the view is
        // recreated.
        logoSubscription?.unsubscribe()
        // The lookup runs on the io scheduler and delivers its result on the main thread, where
        // views may be touched; with no product data the serviceId passed is null.
        logoSubscription = ProductsManager.getButtonByServiceId(productData?.serviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The result is cast to LogoImageData for display; a lookup error goes
                            // to the second lambda and is only printed, so the logo stays as it
                            // was.
                            ImageUtils.showLogoImage(
                                    context,
                                    it as LogoImageData,
                                    requireView().findViewById<ImageView>(R.id.product_logo),
                                    null,
                                    null
                            )
                        },
                        { it.printStackTrace() }
                )

        view.findViewById<RecyclerView>(
                R.id.selector_rv
        ).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(
                R.id.selector_rv
        ).adapter = SelectorAdapter { presenter.selectorItemPicked(it) }.apply {

            // The list argument must be present, because a missing list throws here while the view
            // is being created.
            setSelectorList(selectorItemList!!)
        }
    }

    override fun setTitle(selectorTitle: String) {
        // Because of view!!, this call needs the fragment to have a view at that moment.
        view!!.findViewById<TextView>(
                R.id.selector_title
        ).text = selectorTitle
    }

    override fun getLayoutId() = R.layout.fragment_selector

    override fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        super.switchFragment(fragment, addToBackStack)
    }

    companion object {
        private const val PRODUCT_EXTRA = "PRODUCT_EXTRA"
        private const val SELECTOR_TEM_LIST_EXTRA = "SELECTOR_TEM_LIST_EXTRA"
        private const val STRATEGY_EXTRA = "STRATEGY_EXTRA"

        fun newInstance(
                productData : ProductData?,
                strategy : SelectorStrategy?,
                selectorItemList : ArrayList<SelectorItem>
        ) = SelectorFragment().apply {
            // All three values are stored as Serializable under the keys the delegates read; a
            // null product or strategy is stored as null and read back as null.
            arguments = Bundle().apply {
                putSerializable(SELECTOR_TEM_LIST_EXTRA, selectorItemList)
                putSerializable(PRODUCT_EXTRA, productData)
                putSerializable(STRATEGY_EXTRA, strategy)
            }
        }
    }
}

// Reads a fragment argument by key, failing when the stored value has another type
private inline fun <reified T> argument(key: String) =
        BundleExtractorDelegate { thisRef: Fragment ->
            val result = thisRef.arguments?.get(key)
            if (result != null && result !is T) {
                throw ClassCastException("Property $key has different class type")
            }
            // A missing key or a null value gives null here rather than an exception.
            result as T?
        }

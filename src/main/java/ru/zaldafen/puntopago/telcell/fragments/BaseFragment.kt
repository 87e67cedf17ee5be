/*
 * Base class for the app's screens: it inflates the subclass layout and, whenever a view is
 * created, sets the host activity's action bar, toolbar actions, balance and bottom navigation
 * according to which marker interfaces the fragment implements. It wraps fragment transactions
 * into the shared R.id.container, with variants that add to, clear or unwind the back stack.
 * Network work goes through the host BaseActivity's startObservable. Most helpers reach the host
 * through parentActivity, so those using !! require the fragment to be attached to a BaseActivity.
 * getProductData combines a cached product list with a server fetch, logo cleanup and saving to
 * file.
 */
package ru.zaldafen.puntopago.telcell.fragments

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import moxy.MvpAppCompatFragment

import retrofit.client.Response

import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.BaseActivity
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.activities.balance.BalancePresenter
import ru.zaldafen.puntopago.telcell.dialogs.FullScreenErrorDialog
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.fragments.home.HomeFragment
import ru.zaldafen.puntopago.telcell.fragments.payment_history.paymenthistorylist.HistoryPaymentsContainerFragment
import ru.zaldafen.puntopago.telcell.fragments.product.ProductsFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.StatusDetailsFragment
import ru.zaldafen.puntopago.telcell.fragments.telcell_qr_payment.qr_result.QrResultFragment
import ru.zaldafen.puntopago.telcell.interfaces.AddActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ArchiveActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ConfirmActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.EmptyListener
import ru.zaldafen.puntopago.telcell.interfaces.FilterActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.NextActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.OnEventListener
import ru.zaldafen.puntopago.telcell.interfaces.SearchActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ShareActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.ShowBotNav
import ru.zaldafen.puntopago.telcell.interfaces.ShowGridListActionHandled
import ru.zaldafen.puntopago.telcell.interfaces.StopActionHandled
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.utils.DefaultPaymentMethod
import ru.zaldafen.puntopago.telcell.utils.ImageUtils
import ru.zaldafen.puntopago.telcell.utils.ProductsManager
import ru.zaldafen.puntopago.telcell.utils.Utils

import rx.Observable

abstract class BaseFragment : MvpAppCompatFragment() {
    @JvmField
    val TAG = javaClass.simpleName
    /**
     * Constant false, so showLifecycleLog writes nothing; onResume logs directly and is not
     * affected by this flag.
     */
    private val isLifecycleLoggingEnabled = false

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * A non-null title is shown on a MainActivity toolbar in onStart and hidden in onPause; the
     * default null leaves the toolbar untouched in both.
     */
    protected open fun getToolbarTitle(): String? {
        return null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        showLifecycleLog("onAttach")
    }

    private fun showLifecycleLog(state: String) {
        if (isLifecycleLoggingEnabled) {
            Log.d(TAG, state)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLifecycleLog("onCreate")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        showLifecycleLog("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showLifecycleLog("onViewCreated")
        // Runs on every view creation, including when a screen comes back from the back stack, so
        // toolbar state is reapplied for whichever fragment is now shown.
        setHasOptionsMenu(true)
        setHomeButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        showLifecycleLog("onActivityCreated")
    }

    override fun onStart() {
        super.onStart()
        showLifecycleLog("onStart")
        showCustomToolbarTitle(true)
    }

    /**
     * Does nothing when getToolbarTitle returns null, so a screen without a title neither sets nor
     * clears the custom title; only MainActivity hosts are affected.
     */
    private fun showCustomToolbarTitle(show: Boolean) {
        getToolbarTitle()?.let { toolbarTitle ->
            if (show) {
                (activity as? MainActivity)?.showCustomToolbarTitle(toolbarTitle)
            } else {
                (activity as? MainActivity)?.hideCustomToolbarTitle()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        Log.d(TAG, "onResume")
    }

    override fun onPause() {
        super.onPause()
        showLifecycleLog("onPause")
        Utils.hideKeyboard(view)
        showCustomToolbarTitle(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        showLifecycleLog("onSaveInstanceState")
        // Copies the fragment arguments into the saved state before the superclass adds its own
        // entries, so argument values can also be read from savedInstanceState on recreation.
        if (arguments != null) {
            outState.putAll(arguments!!)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        showLifecycleLog("onStop")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        showLifecycleLog("onDestroyView")
    }

    override fun onDestroy() {
        super.onDestroy()
        showLifecycleLog("onDestroy")
    }

    override fun onDetach() {
        super.onDetach()
        showLifecycleLog("onDetach")
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        showLifecycleLog("onConfigurationChanged")
    }

    /**
     * Acts only when hosted by a BaseActivity that has an action bar. For a MainActivity it loads
     * the bonus balance if the fragment implements BonBalanceVisible, otherwise the wallet
     * balance, and shows each toolbar action exactly when the fragment implements that action's
     * marker interface. The up button and bottom navigation then follow back stack depth: with no
     * entries, up is hidden and the bottom bar shown; otherwise a chevron up button is shown and
     * the bottom bar hidden. QrResultFragment always takes the second branch.
     */
    private fun setHomeButton() {
        if (parentActivity != null) {
            parentActivity!!.supportActionBar?.let {
                if (activity is MainActivity) {
                    val mainActivity = activity as MainActivity?
                    if (this is BalancePresenter.BonBalanceVisible) {
                        mainActivity!!.loadBonBalance()
                    } else {
                        mainActivity!!.loadWalletBalance()
                    }
                    // HomeFragment and StatusDetailsFragment keep whatever search visibility is
                    // already set; every other screen shows search only if it is the history
                    // container or the product list.
                    if (this !is HomeFragment && this !is StatusDetailsFragment) {
                        mainActivity.setSearchActionVisible(this is HistoryPaymentsContainerFragment || this is ProductsFragment)
                    }
                    mainActivity.setShowAddActionVisible(this is AddActionHandled)
                    mainActivity.setShowNextActionVisible(this is NextActionHandled)
                    mainActivity.setShowStopActionVisibility(this is StopActionHandled)
                    mainActivity.setShowShowGridListVisibility(this is ShowGridListActionHandled)
                    mainActivity.setShowConfirmActionVisible(this is ConfirmActionHandled)
                    mainActivity.setShowArchiveButton(this is ArchiveActionHandled)
                    mainActivity.setShowShareActionVisible(this is ShareActionHandled)
                    mainActivity.setShowFilterActionVisibility(this is FilterActionHandled)
                    mainActivity.setShowSearchActionVisibility(this is SearchActionHandled);
                }
                if (activity!!.supportFragmentManager.backStackEntryCount < 1 && this !is QrResultFragment) {
                    parentActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(false)
                    parentActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(false)
                    // A host that does not implement ShowBotNav throws ClassCastException here; it
                    // is caught and printed, so the screen does not crash.
                    try {
                        (parentActivity as ShowBotNav).show()
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                } else {
                    parentActivity!!.supportActionBar!!.setHomeAsUpIndicator(R.drawable.chevron_left)
                    parentActivity!!.supportActionBar!!.setDisplayShowHomeEnabled(true)
                    parentActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
                    try {
                        (parentActivity as ShowBotNav).hide()
                    } catch (e: ClassCastException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * hideBalance and showBalance act only when the host is a MainActivity with an action bar, and
     * do nothing otherwise.
     */
    protected fun hideBalance() {
        if (parentActivity != null && parentActivity!!.supportActionBar != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).hideBalance()
        }
    }

    protected fun showBalance() {
        if (parentActivity != null && parentActivity!!.supportActionBar != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).showBalance()
        }
    }

    /**
     * Hides only the up arrow; unlike setHomeButton it leaves the home icon and bottom navigation
     * as they are.
     */
    protected fun hideHomeButton() {
        this.parentActivity?.let { activity ->
            activity.supportActionBar?.let { actionBar ->
                actionBar.setDisplayHomeAsUpEnabled(false)
            }
        }
    }

    protected fun showHomeButton() {
        if (parentActivity != null && parentActivity!!.supportActionBar != null) parentActivity!!.supportActionBar!!.setDisplayHomeAsUpEnabled(
            true
        )
    }

    protected fun setShowConfirmActionVisible(showConfirmActionVisible: Boolean) {
        if (parentActivity != null && parentActivity is MainActivity) {
            (parentActivity as MainActivity).setShowConfirmActionVisible(showConfirmActionVisible)
        }
    }

    /**
     * Every switchFragment overload ends in the four-argument one. The shorter ones default to
     * adding to the back stack, no animation and no tag.
     */
    open fun switchFragment(fragment: Fragment) {
        switchFragment(fragment, true, false)
    }

    open fun switchFragment(fragment: Fragment, isAddToBackStack: Boolean) {
        switchFragment(fragment, isAddToBackStack, false)
    }

    /**
     * Kotlin prefers a candidate that needs no default values, so calls with one or two arguments
     * resolve to the shorter overloads; this one is reached with three arguments.
     */
    open fun switchFragment(
        fragment: Fragment,
        isAddToBackStack: Boolean = true,
        isAnimated: Boolean = false
    ) {
        switchFragment(fragment, isAddToBackStack, isAnimated, null)
    }

    /**
     * Replaces the content of R.id.container with fragment, registered under key; null means no
     * tag. Returns without effect when the fragment is detached.
     */
    open fun switchFragment(
        fragment: Fragment,
        isAddToBackStack: Boolean,
        isAnimated: Boolean,
        key: String?
    ) {
        if (activity == null) {
            return
        }

        // Custom animations are set before replace, so they apply to this replace and, through the
        // pop pair, to its reversal when popped.
        val fragmentTransaction = activity?.supportFragmentManager?.let { fragmentManager ->
            if (isAnimated) {
                fragmentManager.beginTransaction().setCustomAnimations(
                    R.anim.enter_from_right, R.anim.exit_to_left,
                    R.anim.enter_from_left, R.anim.exit_to_right
                )
            } else {
                fragmentManager.beginTransaction()
            }
        }
        fragmentTransaction?.replace(R.id.container, fragment, key)
        // Without a back stack entry the new screen becomes the root: a MainActivity host is told
        // to clearFragment, and the whole back stack is popped. The pop is queued before the
        // commit below, so it runs first.
        if (isAddToBackStack) {
            fragmentTransaction?.addToBackStack(null)
        } else {
            (activity as? MainActivity)?.clearFragment()
            activity?.supportFragmentManager?.popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        }
        fragmentTransaction?.commit()
    }

    /**
     * Leaves existing back stack entries as they are; with isAddToBackStack false the replaced
     * screen is simply dropped. Throws if the fragment is detached or newFragment is null.
     */
    protected fun switchFragmentClearBack(
        newFragment: Fragment?,
        isAddToBackStack: Boolean,
        isAnimated: Boolean = false
    ) {
        val fragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, newFragment!!)
        if (isAnimated)
            fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left,
                R.anim.enter_from_left, R.anim.exit_to_right
            )
        if (isAddToBackStack) {
            fragmentTransaction.addToBackStack(null)
        }
        fragmentTransaction.commit()
    }

    /**
     * Makes newFragment the only root screen: popBackStackImmediate empties the back stack
     * synchronously before the replace is committed. Any exception from commit is printed rather
     * than thrown, and the stack stays popped.
     */
    open fun replaceFragment(newFragment: Fragment?) {
        val manager = activity!!.supportFragmentManager

        val fragmentTransaction =
            manager.beginTransaction().replace(R.id.container, newFragment!!)
        (activity as? MainActivity)?.clearFragment()
        manager.popBackStackImmediate(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        try {
            fragmentTransaction.commit()
        } catch (exc: Exception) {
            exc.printStackTrace()
        }
    }

    /**
     * Pops entries one at a time until the fragment shown in R.id.container has the given tag,
     * checking before each pop. Example: screens A, B, C and D were added in that order with D
     * showing, and B's tag is requested: D and C are popped and B stays. If no shown fragment
     * matches, every entry is popped and the root remains.
     */
    fun backToFragmentWithTag(tag: String) {
        val manager = activity!!.supportFragmentManager
        while (manager.backStackEntryCount > 0) {
            val fragment = manager.findFragmentById(R.id.container)
            if (fragment?.tag == tag) {
                break
            } else {
                manager.popBackStackImmediate()
            }
        }
    }

    /**
     * Null when detached or when the host is not a BaseActivity; members that use parentActivity!!
     * throw in that case.
     */
    protected val parentActivity: BaseActivity?
        get() = activity as? BaseActivity

    /**
     * Showing is skipped while the host is finishing; hiding always happens when a host exists.
     */
    open fun showProgressDialog(isShow: Boolean) {
        parentActivity?.let {
            if (isShow) {
                if (!it.isFinishing) {
                    parentActivity!!.showProgressDialog(null)
                }
            } else {
                parentActivity!!.hideProgressDialog()
            }
        }
    }

    protected fun showHidedToolbarProgressDialog() {
        if (parentActivity != null && !parentActivity!!.isFinishing) {
            parentActivity!!.showHidedToolbarProgressDialog()
        }
    }

    open fun showDialog(message: String) {
        parentActivity?.showDialog(message)
    }

    open fun showDialog(title: String?, message: String?) {
        parentActivity?.showDialog(title, message)
    }

    open fun showToast(message: String) {
        parentActivity?.showToast(message)
    }

    /**
     * Both getters delegate to the host and throw if the fragment has no BaseActivity host, so
     * they are usable only while attached.
     */
    fun getStrings(): Strings {
        return parentActivity!!.strings
    }

    fun getDefaultPaymentMethod(): DefaultPaymentMethod {
        return parentActivity!!.defaultPaymentMethod
    }

    // Subclasses read these two both as calls and as properties.
    val strings: Strings @JvmName("stringsProperty") get() = getStrings()
    /**
     * The JvmName annotations give these property getters JVM names distinct from getStrings and
     * getDefaultPaymentMethod, which would otherwise clash with them.
     */
    val defaultPaymentMethod: DefaultPaymentMethod @JvmName("defaultPaymentMethodProperty") get() = getDefaultPaymentMethod()

    protected fun <T> startObservable(
        observable: Observable<T>?,
        eventListener: OnEventListener<T>?
    ) {
        // The loading flag defaults to true here, and no error listener is supplied.
        parentActivity!!.startObservable(true, observable, eventListener, null as EmptyListener?)
    }

    protected fun <T> startObservable(
        loading: Boolean,
        observable: Observable<T>?,
        eventListener: OnEventListener<T>?
    ) {
        parentActivity!!.startObservable(loading, observable, eventListener, null as EmptyListener?)
    }

    protected fun <T> startObservable(
        loading: Boolean,
        observable: Observable<T>?,
        eventListener: OnEventListener<T>?,
        errorListener: OnEventListener<Throwable>?
    ) {
        parentActivity!!.startObservable(loading, observable, eventListener, errorListener)
    }

    /**
     * The token is saved to Prefs before the request is made, whatever its outcome. The callback
     * fires with true only when a response arrives, and loading is false.
     */
    protected fun putGCMToken(token: String?, onEventListener: OnEventListener<Boolean>) {
        Prefs.setGcmToken(token)
        startObservable(
            false,
            NetworkServices.putGcmTokenObservable(token),
            object : OnEventListener<Response> {
                override fun onEvent(response: Response) {
                    onEventListener.onEvent(true)
                }
            })
    }

    protected fun getProductData(
        productsOnFile: ProductsData?,
        onEventListener: OnEventListener<ProductsData>
    ) {
        // An absent or empty local button list resets the stored products hash before the fetch.
        if (productsOnFile == null ||
            productsOnFile.buttons == null ||
            productsOnFile.buttons.isEmpty()
        ) {
            Prefs.setProductsHash("")
        }

        // Network errors are printed and turned into a null response, so the chain goes on to the
        // cached data instead of failing.
        startObservable(false, NetworkServices.productDataObservable()
            .doOnError { it.printStackTrace() }
            .onErrorReturn { null }
            .map { response -> //cache
                if (response?.body() != null &&
                    response.code() != 304
                ) {
                    // The ETag of a fresh response is stored as the new products hash; a response
                    // without one keeps the previous hash.
                    val etag = response.headers()["ETag"]
                    if (etag != null) {
                        Prefs.setProductsHash(etag)
                    }
                    try {
                        val productsData = response.body()!!

                        // For each server button whose fullPath matches a local one, the stored
                        // logo file is deleted when the server hash is missing or differs from the
                        // local hash.
                        if (productsOnFile != null && productsOnFile.buttons != null) {
                            for (button in productsData.buttons) {
                                for (localButton in productsOnFile.buttons) {
                                    if (button.fullPath != null) {
                                        if (localButton.fullPath != null && localButton.fullPath == button.fullPath) {
                                            if (button.logoImageHash == null || !(button.logoImageHash == localButton.logoImageHash)) {
                                                ImageUtils.deletLogoImageFile(activity, button)
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Keeps, for each button in order, the first productData with a matching
                        // non-null serviceId. Unmatched productDatas are dropped, and a button
                        // with no match adds nothing. Example: buttons with serviceIds 1, 2, 3 and
                        // productDatas with 2, 1, 9 give [productData 1, productData 2]. Two
                        // buttons that share a serviceId add the same productData twice.
                        val correctProductData = ArrayList<ProductData>()
                        for (button in productsData.buttons) {
                            for (productData in productsData.productDatas) {
                                val serviceIdData = productData.serviceId
                                if (serviceIdData != null && button.serviceId != null && serviceIdData == button.serviceId) {
                                    correctProductData.add(productData)
                                    break
                                }
                            }
                        }
                        productsData.productDatas = correctProductData
                        return@map productsData
                    } catch (e: Exception) {
                        e.printStackTrace()
                        return@map productsOnFile
                    }
                }
                productsOnFile
            }
            .doOnNext { newProducts ->
                if (newProducts !== productsOnFile) {
                    // Compares references: only a freshly parsed object is written to file, while
                    // a returned productsOnFile skips the write.
                    ProductsManager.saveProductsDataToFile(newProducts)
                }
            }
            .map { productsData ->
                return@map if (productsData == null) ProductsManager.loadProductsDataFromFile() else productsData
            },
            object : OnEventListener<ProductsData> {
                // Receives the result of the final map, which replaces a null result (no local
                // data and no usable response) with whatever ProductsManager loads from file.
                override fun onEvent(data: ProductsData?) {
                    onEventListener.onEvent(data)
                }
            })
    }

    /**
     * Both overloads show FullScreenErrorDialog in the child fragment manager under the tag
     * card_failed, whatever the message.
     */
    fun showErrorDialog(title: String, subTitle: String?) {
        FullScreenErrorDialog.newInstance(title, subTitle).show(childFragmentManager, "card_failed")
    }

    fun showErrorDialog(title: String) {
        FullScreenErrorDialog.newInstance(title, null).show(childFragmentManager, "card_failed")
    }
}

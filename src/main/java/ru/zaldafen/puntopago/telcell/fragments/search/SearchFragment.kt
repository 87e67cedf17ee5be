/*
 * Runs a search screen over the main activity that filters products and saved favorite payments by
 * typed text. Each text change goes to SearchPresenter, which calls back setProducts,
 * updateButtons and the progress methods to fill two lists or show an empty-state message. Product
 * and favorite clicks go to ProductSelectedPresenter or FavoritePaymentCreatePresenter, whose
 * callbacks open dialogs or replace the activity's container fragment. setProducts must run before
 * any non-empty updateButtons, because the favorites adapter is built from the stored
 * productsData. The host is cast to MainActivity for blur, progress, dialogs and hiding the
 * search.
 */
package ru.zaldafen.puntopago.telcell.fragments.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_search.view.*

import moxy.MvpAppCompatFragment
import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.adapters.FavoriteAndGroupsAdapter
import ru.zaldafen.puntopago.telcell.adapters.ProductsAdapter
import ru.zaldafen.puntopago.telcell.dialogs.EmailRequiredDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.NeedIdentificationDialog
import ru.zaldafen.puntopago.telcell.dialogs.personification.StatusConfirmPendingDialog
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreatePresenter
import ru.zaldafen.puntopago.telcell.fragments.favorite.FavoritePaymentCreateView
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedPresenter
import ru.zaldafen.puntopago.telcell.fragments.product.ProductSelectedView
import ru.zaldafen.puntopago.telcell.fragments.profile.personal_data.data.e_mail.AddOrChangeEmailFragment
import ru.zaldafen.puntopago.telcell.fragments.profile.personification.pass_ident.steps.step_1.StepOneFragment
import ru.zaldafen.puntopago.telcell.interfaces.FavItem
import ru.zaldafen.puntopago.telcell.models.FavoriteGroup
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ProductsData
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import ru.zaldafen.puntopago.telcell.utils.Utils

/**
 * Deprecation is suppressed for the fragmentManager and setTargetFragment calls used by the dialog
 * methods below.
 */
@Suppress("DEPRECATION")
class SearchFragment : MvpAppCompatFragment(), SearchView,
    ProductsAdapter.ProductClickListener,
    FavoriteAndGroupsAdapter.FavoriteListener,
    ProductSelectedView,
    EmailRequiredDialog.EmailRequiredDialogInterface, FavoritePaymentCreateView, NeedIdentificationDialog.ShowIdentFragmentView {

    /**
     * Supplies every label, hint and empty-state text shown here.
     */
    private val strings = Strings.getInstance()

    /**
     * Assigned through the Moxy binder, so these lateinit fields are only read after binding.
     */
    @InjectPresenter
    lateinit var presenter: SearchPresenter
    @InjectPresenter
    lateinit var favoritePaymentCreatePresenter: FavoritePaymentCreatePresenter
    @InjectPresenter
    lateinit var productSelectedPresenter: ProductSelectedPresenter

    /**
     * Null until the first setProducts; later only updated with filtered buttons, not rebuilt.
     */
    private var productsAdapter: ProductsAdapter? = null
    /**
     * Rebuilt on every non-empty result in updateButtons.
     */
    private var favoritesAdapter: FavoriteAndGroupsAdapter? = null
    /**
     * Kept so updateButtons can build the favorites adapter, which dereferences it with !!.
     */
    private var productsData: ProductsData? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // empty_txt starts with the same prompt that updateButtons restores for short queries.
        requireView().products_label.text = strings.services()
        requireView().empty_txt.text = strings.inputProductName()
        requireView().favorites_label.text = strings.favoriteTab()
        requireView().search_view.hint = strings.productsSearch()
        requireView().cancel_label.text = strings.cancel()
        // The keyboard is hidden before the activity's back handling runs.
        requireView().cancel_btn.setOnClickListener {
            Utils.hideKeyboard(requireView().search_view)
            activity?.onBackPressed()
        }

        requireView().search_view.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A trailing space does not trigger a new search
                if(s?.lastOrNull() != ' ') {
                    // The query is trimmed and null becomes empty: typing "abc" sends "abc",
                    // adding a space is skipped, and deleting that space sends "abc" again.
                    presenter.onQueryChanged(s?.toString()?.trim() ?: "")
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    /**
     * Turns off the blur that onStart turned on.
     */
    override fun onStop() {
        super.onStop()
        (activity as MainActivity?)?.blurView(false)

    }

    /**
     * The activity stays blurred only while this fragment is started.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity?)?.blurView(true)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reopens the keyboard on the field.
        Utils.requestKeyboard(requireView().search_view)
    }

    /**
     * The as? cast makes this do nothing when detached or hosted by another activity.
     */
    override fun showProgressDialog(isVisible: Boolean) {
        (activity as? MainActivity)?.showProgressDialog(isVisible)
    }

    /**
     * Stores the data and installs a fresh ProductsAdapter built with an empty list, which later
     * updateButtons calls fill.
     */
    override fun setProducts(data: ProductsData){
        productsData = data
        productsAdapter = ProductsAdapter(context, data, emptyList(), this)
        requireView().products_rv.adapter = productsAdapter
    }

    override fun showProgress(visible: Boolean) {
        // Both view callbacks drive the same activity-level progress indicator.
        showProgressDialog(visible)
    }

    /**
     * Switches between the empty state and the result lists; with no buttons, favorites are not
     * shown.
     */
    override fun updateButtons(resultButtons: ArrayList<ButtonData>, resultFavorites: ArrayList<FavoritePayment>) {
        if (resultButtons.isEmpty()){
            // The prompt is chosen by raw field length: "a" shows only the prompt text, "ab" shows
            // the image and the no-results text.
            if(requireView().search_view.text.length < 2) {
                requireView().empty_image.visibility = View.GONE
                requireView().empty_txt.text = strings.inputProductName()
            }else {
                requireView().empty_image.visibility = View.VISIBLE
                requireView().empty_txt.text = strings.emptyProductSearch()
            }

            requireView().result_container.visibility = View.GONE
            requireView().empty_container.visibility = View.VISIBLE
        }else {
            // Section labels appear only when there are favorite matches, so a products-only
            // result shows no headers.
            requireView().products_label.visibility = if (resultFavorites.isEmpty()) View.GONE else View.VISIBLE
            requireView().favorites_label.visibility = if (resultFavorites.isEmpty()) View.GONE else View.VISIBLE
            requireView().result_container.visibility = View.VISIBLE
            requireView().empty_container.visibility = View.GONE

            // Products are updated in place, while favorites get a new adapter on every result.
            productsAdapter?.updateButtons(resultButtons)
            favoritesAdapter = FavoriteAndGroupsAdapter(productsData!!, resultFavorites, this@SearchFragment)
            requireView().favorites_rv.adapter = favoritesAdapter
        }

    }

    override fun setProductsProgressVisibility(isVisible: Boolean) {
        // While loading, the spinner replaces the list and the label stays visible; afterwards the
        // label is hidden until updateButtons sets it again.
        requireView().products_pb.visibility = if(isVisible) View.VISIBLE else View.GONE
        requireView().products_rv.visibility = if(isVisible) View.GONE else View.VISIBLE
        requireView().products_label.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    override fun setFavoritesProgressVisibility(isVisible: Boolean) {
        requireView().favorites_pb.visibility = if(isVisible) View.VISIBLE else View.GONE
        requireView().favorites_rv.visibility = if(isVisible) View.GONE else View.VISIBLE
        requireView().favorites_label.visibility = if(isVisible) View.VISIBLE else View.GONE
    }

    override fun onItemClick(productData: ProductData?, buttonData: ButtonData?) {
        // The keyboard is hidden before the presenter opens another screen or dialog.
        Utils.hideKeyboard(requireView().search_view)
        productSelectedPresenter.onItemClick(productData, buttonData)
    }

    override fun itemGroupChanged(favItem: FavItem, favItem1: FavItem) {

    }

    override fun onGroupLongClicked(favItem: FavItem) {

    }

    override fun onFavClciked(favoritePayment: FavoritePayment) {
        Utils.hideKeyboard(requireView().search_view)
        // The picked payment goes to FavoritePaymentCreatePresenter, which answers through the
        // view callbacks below.
        favoritePaymentCreatePresenter.favoritePicked(favoritePayment)
    }

    override fun onAddFavClicked() {

    }

    override fun onDeleteItemCLicked(favoritePayment: FavoritePayment) {

    }

    override fun onGroupClicked(groupItem: FavoriteGroup) {

    }

    override fun onAddGroupClicked() {

    }


    /**
     * The fragment is dereferenced with !!, so a null argument throws; the new screen is shown
     * without animation under the given tag.
     */
    override fun showNextFragment(fragment: Fragment?, addToBackStack: Boolean, s: String?) {
        (activity as MainActivity?)?.hideSearchFragment()
        switchFragment(fragment = fragment!!, addToBackStack = addToBackStack, animate = false, tag = s)
    }

    override fun showStatusPendingDialog() {
        val dial = StatusConfirmPendingDialog.newInstance()
        // fragmentManager!! throws if this fragment is not attached.
        dial.show(fragmentManager!!, "")
    }

    override fun showNotIdentDialog() {
        val dial = NeedIdentificationDialog()
        // Targeting this fragment lets the dialog reach it through ShowIdentFragmentView, which
        // this class implements via showIdentFragment.
        dial.setTargetFragment(this, 1)
        dial.show(fragmentManager!!, "")
    }

    override fun showIdentFragment() {
        // Hides the search and puts the first identification step on the back stack.
        showNextFragment(StepOneFragment.newInstance(), true, "")
    }

    override fun addEmailFlow() {
        // Unlike showNextFragment, this does not hide the search overlay.
        switchFragment(AddOrChangeEmailFragment.newInstance(), true, false, "MAILINITFRAG")
    }

    override fun showEmailRequiredDialog() {
        val emailDial = EmailRequiredDialog()
        // Targets this fragment, which implements EmailRequiredDialogInterface, with request code
        // 1.
        emailDial.setTargetFragment(this, 1)
        emailDial.show(fragmentManager!!, "")
    }

    /**
     * Unlike the other overload, this commits first and then hides the search, always onto the
     * back stack with an empty tag.
     */
    override fun showNextFragment(fragment: Fragment) {
        switchFragment(fragment,true)
        (activity as MainActivity?)?.hideSearchFragment()
    }

    override fun showToast(s: String) {
        Utils.showToast(context, s)

    }

    override fun showDialog(message: String?) {
        // Only guards against detachment; the attached activity is then cast directly to
        // MainActivity.
        if (activity != null) {
            (activity as MainActivity).showDialog(message)
        }
    }

    /**
     * Replaces the activity's container. With addToBackStack the previous screen stays reachable
     * by back; without it MainActivity.clearFragment runs, any exception is only printed, and the
     * whole back stack is popped so the new screen becomes the root.
     */
    private fun switchFragment(fragment: Fragment, addToBackStack: Boolean) {
        if (activity == null) {
            return
        }

        val fragmentManager = activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(com.google.android.material.R.id.container, fragment, "")
        if (addToBackStack) {
            transaction.addToBackStack(null)
        } else {
            try {
                (activity as MainActivity).clearFragment()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The pop and the commit are queued in this order, so the pop runs before the
            // replacement is applied.
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        transaction.commit()
    }

    /**
     * Same flow as the two-argument overload, plus optional slide animations (in from the right,
     * out to the left, reversed on pop) and a caller-chosen tag.
     */
    private fun switchFragment(fragment: Fragment, addToBackStack: Boolean, animate: Boolean, tag: String?) {
        if (activity == null) {
            return
        }

        val fragmentManager = activity!!.supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        if(animate)
            transaction.setCustomAnimations(
                R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right)
        transaction.replace(com.google.android.material.R.id.container, fragment, tag)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        } else {
            try {
                (activity as MainActivity).clearFragment()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        transaction.commit()
    }
}

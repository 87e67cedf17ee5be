/*
 * Screen where the user types a name for a new favorite group. Once the view exists it fills the
 * labels and the button text from `strings`, and it wires the button to hand the typed text to the
 * presenter. On every resume it asks for the keyboard on the name field. Moxy injects the
 * presenter, and the presenter answers through the view methods, `showPrevFragment` among them,
 * which leaves the screen.
 */
package ru.zaldafen.puntopago.telcell.fragments.favorite.add_gruop

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import moxy.presenter.InjectPresenter

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.activities.MainActivity
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.utils.Utils

class AddFavoriteGroupFragment : BaseFragment(), FavoriteGroupView {

    /**
     * Moxy assigns this through the presenter binder, so reading it before injection throws, as
     * with any unset `lateinit` property.
     */
    @InjectPresenter
    lateinit var presenter: FavoriteGroupPresenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs here rather than earlier because `requireView()` throws until the view has
        // been created.
        setText()
    }

    override fun onResume() {
        super.onResume()
        // This runs on each resume, so the keyboard also returns when the user comes back to this
        // screen.
        Utils.requestKeyboard(requireView().findViewById<TextInputEditText>(R.id.group_title_et))
    }

    /**
     * If the fragment is detached, `activity` is null and nothing happens; a host that isn't
     * `MainActivity` makes the cast throw.
     */
    override fun showPrevFragment() {
        (activity as MainActivity?)?.onBackPressed()
    }

    private fun setText() {
        requireView().findViewById<TextView>(R.id.add_group_hint_label).text = strings.addFavGroupHint()
        requireView().findViewById<TextInputLayout>(R.id.group_title_et_hint).hint = strings.groupName()
        requireView().findViewById<Button>(R.id.confirm_create_group_btn).text = strings.createGroup()

        requireView().findViewById<Button>(R.id.confirm_create_group_btn).setOnClickListener {
            // The field is read at click time, so the presenter gets whatever text is in it then,
            // blank text included.
            presenter.onAddClicked(requireView().findViewById<TextInputEditText>(R.id.group_title_et).text.toString())
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_favorite_gruop
    }

    companion object {
        /**
         * The arguments are an empty Bundle, so the screen needs no input.
         */
        fun newInstance(): AddFavoriteGroupFragment {
            val args = Bundle()
            val fragment = AddFavoriteGroupFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

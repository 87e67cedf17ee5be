package ru.zaldafen.puntopago.telcell.dialogs.favorite_duplicate

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import ru.zaldafen.puntopago.telcell.Strings

/**
 * The payment is already a favorite: add it again, move the existing one to another group (when
 * the caller can, with its id) or cancel. The choice goes to the target fragment; an add made
 * before paying (no back stack) goes to forceAddFavoriteWithNoBack.
 */
class FavoriteDuplicateDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val strings = Strings.getInstance()
        val arguments = requireArguments()
        val view = targetFragment as? FavoriteDuplicateView
        val builder = MaterialDialog.Builder(requireContext())
            .content(strings.favDuplicate())
            .positiveText(strings.addToFavorite())
            .negativeText(strings.cancel())
            .onPositive { _, _ ->
                if (arguments.getBoolean(IS_BACK_STACK)) view?.forceAddFavorite() else view?.forceAddFavoriteWithNoBack()
            }
        if (arguments.getBoolean(CAN_CHANGE_GROUP) && arguments.getString(FAVORITE_ID) != null) {
            builder.neutralText(strings.move())
                .onNeutral { _, _ -> view?.changeFavoriteGroup(arguments.getString(FAVORITE_ID)) }
        }
        return builder.build()
    }

    companion object {
        private const val CAN_CHANGE_GROUP = "can_change_group"
        private const val FAVORITE_ID = "favorite_id"
        private const val IS_BACK_STACK = "is_back_stack"

        @JvmStatic
        @JvmOverloads
        fun newInstance(canChangeGroup: Boolean, favoriteId: String?, isBackStack: Boolean = true) =
            FavoriteDuplicateDialog().apply {
                arguments = bundleOf(CAN_CHANGE_GROUP to canChangeGroup, FAVORITE_ID to favoriteId, IS_BACK_STACK to isBackStack)
            }
    }
}

/*
 * The confirmation is built from the FavoritePayment in the arguments and titled with the
 * payment's info. Confirming passes the payment, and the parent fragment if it is a BaseFragment,
 * to delete. delete calls the server on an IO thread and handles the answer on the main thread.
 * Only a result of 0 removes the local row and broadcasts the update. The parent fragment shows
 * the outcome as a toast.
 */
package ru.zaldafen.puntopago.telcell.dialogs.delete_favorite

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.os.bundleOf
import com.afollestad.materialdialogs.MaterialDialog
import org.greenrobot.eventbus.EventBus
import ru.zaldafen.puntopago.telcell.DbHelper
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.events.UpdateEvent
import ru.zaldafen.puntopago.telcell.fragments.BaseFragment
import ru.zaldafen.puntopago.telcell.fragments.favorite.edit_favorite.EditFavoriteFragment
import ru.zaldafen.puntopago.telcell.models.products.favorite.res.FavoritePayment
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Asks before deleting a saved payment, then deletes it on the server and in the local database.
 * The favorite screens reload on UpdateEvent(UPDATE_FAVORITE), and the edit screen of the deleted
 * payment closes.
 */
class DeleteFavoriteDialog : AppCompatDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val favoritePayment = requireArguments().getSerializable(FAVORITE_PAYMENT_EXTRA) as FavoritePayment
        // The parent fragment is looked up when Delete is tapped. A parent that is not a
        // BaseFragment still gets the deletion, but no toast.
        return MaterialDialog.Builder(requireContext())
            .title(favoritePayment.info.orEmpty())
            .content(Strings.getInstance().deleteFavoriteQuestion())
            .positiveText(Strings.getInstance().delete())
            .negativeText(Strings.getInstance().cancel())
            .onPositive { _, _ -> delete(favoritePayment, parentFragment as? BaseFragment) }
            .build()
    }

    private fun delete(favoritePayment: FavoritePayment, screen: BaseFragment?) {
        NetworkServices.deleteFavoriteProductObs(favoritePayment.favoriteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Any result other than 0 counts as a failure and leaves the local database
                // untouched.
                if (it.result == 0) {
                    DbHelper.getInstance().deleteFavoriteProduct(favoritePayment.favoriteId)
                    EventBus.getDefault().post(UpdateEvent(UpdateEvent.UPDATE_FAVORITE))
                    screen?.showToast(Strings.getInstance().favDeleted())
                    // Popping the back stack closes the edit screen, because the favorite it edits
                    // was just removed.
                    if (screen is EditFavoriteFragment) screen.parentFragmentManager.popBackStack()
                } else screen?.showToast(Strings.getInstance().errorRepeatLater())
            }, {
                it.printStackTrace()
                screen?.showToast(Strings.getInstance().errorRepeatLater())
            })
    }

    companion object {
        private const val FAVORITE_PAYMENT_EXTRA = "favorite_payment_extra"

        fun newInstance(favoritePayment: FavoritePayment?) = DeleteFavoriteDialog().apply {
            arguments = bundleOf(FAVORITE_PAYMENT_EXTRA to favoritePayment)
        }
    }
}

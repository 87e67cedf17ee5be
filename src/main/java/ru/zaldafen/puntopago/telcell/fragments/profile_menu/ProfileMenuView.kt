/*
 * Lists the calls the presenter may make on the profile screen; ProfileMenuFragment carries them
 * out and ProfileMenuView$$State records them. Each method's strategy decides what is kept for a
 * view that attaches later. AddToEndSingleStrategy keeps only the newest call of that kind, so a
 * reattached screen is rebuilt from the latest data. OneExecutionStateStrategy keeps a call only
 * until it has run once.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile_menu

import androidx.fragment.app.Fragment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

import ru.zaldafen.puntopago.telcell.adapters.ProfileMenuItem

interface ProfileMenuView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFinanceItems(profileMenuItemList: List<ProfileMenuItem>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCardsItems(profileMenuItemList: List<ProfileMenuItem>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showCouponsItems(profileMenuItemList: List<ProfileMenuItem>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showVehicleItems(profileMenuItemList: List<ProfileMenuItem>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSettingsItems(profileMenuItemList: List<ProfileMenuItem>)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setupStatus(status: Int)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setupProfile(id: String, phone: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgressDialog(isVisible: Boolean)
    /**
     * One-shot: once the dialog has been shown, it is not shown again when the view reattaches.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showFeedbackDialog()
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showToast(message: String)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProcessingStatus(isProcessing: Boolean)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showBday(firstIdent: String)
    /**
     * Called with no argument, the null default shows the placeholder image.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setProfileImage(byteArray: ByteArray? = null)
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun deleteProfileImage()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun switchFragment(fragment: Fragment)
}

package ru.zaldafen.puntopago.telcell.deep_link

import ru.zaldafen.puntopago.telcell.activities.MainActivity

/**
 * Opens the screen a deep link names, through the activity's notification router.
 */
class NavigationContext(private val activity: MainActivity) {

    fun navigate(link: String) {
        activity.notificationPresenter.navigateByDeepLink(link)
    }
}

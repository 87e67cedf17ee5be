/*
 * Immutable data class for a drawer header item: a numeric id, two drawable resource ids and two
 * titles. The companion defines the constants 0, 1 and 2.
 */
package ru.zaldafen.puntopago.telcell.models.drawer

import androidx.annotation.DrawableRes

data class HeaderDrawerItem(val id: Int,
                            @DrawableRes val icon: Int,
                            @DrawableRes val extraIcon: Int,
                            val title: String,
                            val extraTitle: String) {

    companion object {
        const val ACCOUNT_ID = 0
        const val ACCOUNT_STATUS = 1
        const val ACCOUNT_BALANCE = 2

    }
}

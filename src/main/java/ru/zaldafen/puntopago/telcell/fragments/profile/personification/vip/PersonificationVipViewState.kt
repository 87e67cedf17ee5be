/*
 * View state for that view; since the view declares no methods, it records no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip

import moxy.viewstate.MvpViewState

class `PersonificationVipView$$State` : MvpViewState<PersonificationVipView>(), PersonificationVipView

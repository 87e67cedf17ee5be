/*
 * Presenter for the VIP personification view, with no logic of its own.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip

import moxy.MvpPresenter

class PersonificationVipPresenter : MvpPresenter<PersonificationVipView>()

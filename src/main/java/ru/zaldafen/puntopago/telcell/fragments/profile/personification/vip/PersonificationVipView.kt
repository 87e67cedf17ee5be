/*
 * Marks the VIP personification view as a Moxy view that declares no commands.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.vip

import moxy.MvpView

interface PersonificationVipView : MvpView

/*
 * Declares the VIP details view contract, adding nothing beyond what BindCardView declares.
 */
package ru.zaldafen.puntopago.telcell.fragments.profile.personification.status_details.vip

import ru.zaldafen.puntopago.telcell.fragments.profile.personification.bind.BindCardView

interface VipDetailsView : BindCardView

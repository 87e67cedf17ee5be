package ru.zaldafen.puntopago.telcell.adapters

object REFERRAL_PROFILE_MENU : ProfileMenuItemType()

package ru.zaldafen.puntopago.telcell.fragments.bonus_cards

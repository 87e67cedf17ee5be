package ru.zaldafen.puntopago.telcell.db.banner

import androidx.room.Dao

/**
 * Banners are shown as the server sends them; nothing reads or writes the Banner table yet.
 */
@Dao
interface BannerDao

/*
 * Implements the method-less BannerDao by keeping the RoomDatabase it is given; nothing queries
 * it.
 */
package ru.zaldafen.puntopago.telcell.db.banner;

import androidx.room.RoomDatabase;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BannerDao_Impl implements BannerDao {
  private final RoomDatabase __db;

  public BannerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}

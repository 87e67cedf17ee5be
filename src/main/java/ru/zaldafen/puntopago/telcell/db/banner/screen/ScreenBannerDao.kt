/*
 * Room access to stored screen banners: lookup by type, inserts, deletes and image-list updates.
 * clearAndInsert hashes the incoming list against a hash kept in Prefs. Only when the hashes
 * differ does it clear the table, delete cached image files and insert the new list.
 */
package ru.zaldafen.puntopago.telcell.db.banner.screen

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import ru.zaldafen.puntopago.telcell.Prefs
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.utils.ProductsManager

@Dao
interface ScreenBannerDao {
    /**
     * Substring match, so type "a" also matches stored types such as "ab".
     */
    @Query("select * from ScreenBanner where screenBannerRoomType like '%' || :type || '%'")
    fun getImages(type: String): List<ScreenBanner>

    /**
     * REPLACE overwrites any stored row that has the same primary key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(banner: ScreenBanner)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bannersList: List<ScreenBanner>)

    @Delete
    fun delete(banner: ScreenBanner)

    @Query(value = "select * from ScreenBanner")
    fun observeAll(): List<ScreenBanner>

    @Query(value = "delete from ScreenBanner")
    fun deleteAll()

    /**
     * Sets the same image list on every banner whose type contains the given text.
     */
    @Query(value = "update ScreenBanner set images=:images WHERE screenBannerRoomType like '%' || :type || '%'")
    fun updateImages(
        images: List<Image>,
        type: String
    )

    // Replaces the stored banners and their cached image files only when the list has changed
    @Transaction
    fun clearAndInsert(bannersList: List<ScreenBanner>) {
        // The hash covers names, types and every image's JSON through the generated toString, so
        // any field change counts as a new list.
        val hash = NetworkServices.getMd5Hash(bannersList.toString())
        // A null stored hash means no list has been saved yet, so the first call always writes.
        if (Prefs.getScreenBannersHash() == null || hash != Prefs.getScreenBannersHash()) {
            // The table is emptied first, so banners missing from the new list do not remain.
            deleteAll()
            bannersList.forEach { banner ->
                banner.images.map { ButtonData("", it.name) }
                    .forEach {
                        // Removes the cached file for each incoming image name, so no file cached
                        // under that name survives the update.
                        ProductsManager.deleteLogoImageFile(
                            ButtonData(
                                "",
                                it.name
                            )
                        )
                    }
            }
            insert(bannersList)
            // The hash is saved only after the insert, so a failure before this line leaves the
            // old hash and the next call writes again.
            Prefs.putScreenBannerHash(hash)
        }
    }
}

/*
 * Declares the Room database: the entity list fixes the tables, and each abstract member returns a
 * DAO that other code uses to reach them, with Room supplying the implementation. Room compares
 * the stored schema with the declared version when the database opens. Changing any listed entity
 * without raising the version makes opening fail, and raising it needs a migration or a
 * destructive fallback on the builder. exportSchema is off, so no schema file is written for tests
 * or migrations to check against.
 */
package ru.zaldafen.puntopago.telcell.utils

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import ru.zaldafen.puntopago.telcell.db.BonGroup
import ru.zaldafen.puntopago.telcell.db.BonGroupDao
import ru.zaldafen.puntopago.telcell.db.BonShop
import ru.zaldafen.puntopago.telcell.db.BonShopDao
import ru.zaldafen.puntopago.telcell.db.CovidQrDao
import ru.zaldafen.puntopago.telcell.db.PersonalDataDao
import ru.zaldafen.puntopago.telcell.db.UserPersonificationDao
import ru.zaldafen.puntopago.telcell.db.VarsDao
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentDao
import ru.zaldafen.puntopago.telcell.db.autopayment.AutoPaymentState
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.BannerDao
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBanner
import ru.zaldafen.puntopago.telcell.db.banner.screen.ScreenBannerDao
import ru.zaldafen.puntopago.telcell.db.banner.story_like.StoryLikeInfo
import ru.zaldafen.puntopago.telcell.db.banner.story_like.StoryLikeInfoDao
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeek
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfWeekDao
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYear
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMinerOfYearDao
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethod
import ru.zaldafen.puntopago.telcell.db.bon_mining.BonMiningMethodDao
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCoupon
import ru.zaldafen.puntopago.telcell.db.gift_coupon.GiftCouponDao
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidName
import ru.zaldafen.puntopago.telcell.fragments.covid_qr.CovidQr
import ru.zaldafen.puntopago.telcell.models.Goods
import ru.zaldafen.puntopago.telcell.models.PersonalData
import ru.zaldafen.puntopago.telcell.models.UserPersonificationRequest
import ru.zaldafen.puntopago.telcell.models.bon.FavoriteGoods
import ru.zaldafen.puntopago.telcell.models.configuration.Vars
import ru.zaldafen.puntopago.telcell.models.confirmform.res.status.CurrentPersonificationStatus
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ProductData
import ru.zaldafen.puntopago.telcell.models.products.ViewSchemaData

/**
 * The app's Room database. AppDatabase_Impl holds the schema of version 69 that these entities
 * describe.
 */
@Database(
    entities = [
        ProductData::class, ButtonData::class, ViewSchemaData::class, Goods::class,
        BonGroup::class, FavoriteGoods::class, BonShop::class, CovidQr::class,
        BonMinerOfWeek::class, PersonalData::class, BonMinerOfYear::class,
        BonMiningMethod::class, Banner::class, ScreenBanner::class,
        CurrentPersonificationStatus::class, UserPersonificationRequest::class, CovidName::class,
        StoryLikeInfo::class, AutoPaymentState::class, Vars::class, GiftCoupon::class
    ],
    version = 69,
    exportSchema = false
)
/**
 * RoomConverters, taken from this package, converts field types SQLite cannot store for the listed
 * entities and the DAOs.
 */
@TypeConverters(RoomConverters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * The three catalogue DAOs are nested types of ProductsManager rather than top-level
     * interfaces.
     */
    abstract fun productDataDao(): ProductsManager.ProductDataDao

    abstract fun buttonDataDao(): ProductsManager.ButtonsDataDao

    abstract fun viewSchemaDataDao(): ProductsManager.ViewSchemaDataDao

    /**
     * GoodsDao and FavoriteGoodsDao come from this package, since they have no import.
     */
    abstract fun goodsDao(): GoodsDao

    abstract fun bonGroupDao(): BonGroupDao

    abstract fun bonShopDao(): BonShopDao

    abstract fun favoriteGoodsDao(): FavoriteGoodsDao

    abstract fun autoPaymentDao(): AutoPaymentDao

    abstract fun personalDataDao(): PersonalDataDao

    abstract fun bonMinerOfWeekDao(): BonMinerOfWeekDao

    abstract fun bonMinerOfYearDao(): BonMinerOfYearDao

    abstract fun bonMiningMethodDao(): BonMiningMethodDao

    abstract fun bannerDao(): BannerDao

    abstract fun screenBannerDao(): ScreenBannerDao

    abstract fun storyLikeInfoDao(): StoryLikeInfoDao

    /**
     * Room also accepts an abstract property as a DAO getter, so these vals work like the
     * functions above, each read going through the getter Room generates.
     */
    abstract val userPersonification: UserPersonificationDao

    abstract fun giftCouponDao(): GiftCouponDao

    abstract val covidQrDao: CovidQrDao

    abstract val varsDao: VarsDao
}

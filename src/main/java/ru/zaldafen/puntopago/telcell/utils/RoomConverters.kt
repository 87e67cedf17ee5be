/*
 * Room type converters that store typed lists as JSON text through one shared Gson instance.
 * Reading is done by instance methods, which rebuild the full generic type from a reified
 * TypeToken so that elements come back as their declared class. Writing is done by static
 * companion methods that serialise any list. Each of the eleven element types has one converter in
 * each direction.
 */
package ru.zaldafen.puntopago.telcell.utils

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.zaldafen.puntopago.telcell.db.banner.screen.Image
import ru.zaldafen.puntopago.telcell.models.GoodsItemDescription
import ru.zaldafen.puntopago.telcell.models.GoodsItemImage
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.models.products.ExtendedParameter
import ru.zaldafen.puntopago.telcell.models.products.ProductData.Detail
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.CustomApi
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.PropertySchema.Property
import ru.zaldafen.puntopago.telcell.models.products.ProductData.ProductPaymentDetail.Product.Resource

/**
 * Lists are stored as JSON text; a null list is stored as NULL and read back as null.
 */
class RoomConverters {

    @TypeConverter
    fun toBannerImageDataList(value: String?): ArrayList<Image>? = fromJson(value)

    @TypeConverter
    fun toChildList(value: String?): ArrayList<ButtonData.Child>? = fromJson(value)

    @TypeConverter
    fun toCustomApi(value: String?): ArrayList<CustomApi>? = fromJson(value)

    @TypeConverter
    fun toDetailList(value: String?): ArrayList<Detail>? = fromJson(value)

    @TypeConverter
    fun toExtendedParamList(value: String?): ArrayList<ExtendedParameter>? = fromJson(value)

    @TypeConverter
    fun toGoodsItemDescriptionList(value: String?): ArrayList<GoodsItemDescription>? = fromJson(value)

    @TypeConverter
    fun toGoodsItemImageList(value: String?): ArrayList<GoodsItemImage>? = fromJson(value)

    /**
     * Gson reads JSON numbers into the declared Int elements, so "[1,2,3]" gives three Ints;
     * malformed JSON makes Gson throw.
     */
    @TypeConverter
    fun toIntegerList(value: String?): ArrayList<Int>? = fromJson(value)

    @TypeConverter
    fun toPropertyList(value: String?): ArrayList<Property>? = fromJson(value)

    @TypeConverter
    fun toResourcesList(value: String?): ArrayList<Resource>? = fromJson(value)

    @TypeConverter
    fun toStringList(value: String?): ArrayList<String>? = fromJson(value)

    /**
     * At each inlined call site, the anonymous TypeToken subclass captures the concrete T, such as
     * ArrayList<Detail>. A null column skips Gson and yields null, while "[]" gives an empty list.
     */
    private inline fun <reified T> fromJson(value: String?): T? =
        value?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    companion object {
        /**
         * Every converter uses this one instance, in both directions, from both instance and
         * static methods.
         */
        private val gson = Gson()

        /**
         * JvmStatic exposes this companion method as a static method of RoomConverters, so it can
         * be called without an instance.
         */
        @JvmStatic
        @TypeConverter
        fun convertBannerImagesDataArr(list: List<Image>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertChildArr(list: List<ButtonData.Child>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertCustomApiArr(list: List<CustomApi>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertDetailArr(list: List<Detail>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertExtendedParamArr(list: List<ExtendedParameter>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertGoodsItemDescriptionArr(list: List<GoodsItemDescription>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertGoodsItemImageArr(list: List<GoodsItemImage>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertIntegerArr(list: List<Int>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertPropertyArr(list: List<Property>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertResourceArr(list: List<Resource>?): String? = toJson(list)

        @JvmStatic
        @TypeConverter
        fun convertStringArr(list: List<String>?): String? = toJson(list)

        /**
         * Null stays null, and an empty list becomes "[]".
         */
        private fun toJson(list: List<*>?): String? = list?.let { gson.toJson(it) }
    }
}

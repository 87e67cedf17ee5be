/*
 * Shop record that Gson fills from JSON and Room stores in the bon_shop table, one row per shopId.
 * Most fields are nullable and mapped to same-named columns.
 */
package ru.zaldafen.puntopago.telcell.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.SerializedName

/**
 * orgName has no ColumnInfo, so Room names its column after the property.
 */
@Entity(tableName = "bon_shop")
class BonShop(
    @PrimaryKey
    @ColumnInfo(name = "shopId")
    @SerializedName("shopId")
    val shopId: String,

    @SerializedName("orgName")
    var orgName: String?,

    @ColumnInfo(name = "phone")
    @SerializedName("phone")
    var phone: String?,

    @ColumnInfo(name = "shopLogo")
    @SerializedName("shopLogo")
    val shopLogo: String?,

    @ColumnInfo(name = "logo")
    @SerializedName("logo")
    var logo: String?,

    @ColumnInfo(name = "shopName")
    @SerializedName("shopName")
    val shopName: String?,

    @ColumnInfo(name = "contactPerson")
    @SerializedName("contactPerson")
    var contactPerson: String?,

    @ColumnInfo(name = "contactPhone")
    @SerializedName("contactPhone")
    var contactPhone: String?,

    @ColumnInfo(name = "email")
    @SerializedName("email")
    val email: String?,

    @ColumnInfo(name = "url")
    @SerializedName("url")
    var url: String?
) : BonFilterItem()

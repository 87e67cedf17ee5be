package ru.zaldafen.puntopago.telcell.models

import com.google.gson.annotations.SerializedName

/**
 * Every field is a non-null String, but Gson fills them reflectively, so a key missing from the
 * JSON leaves null behind the non-null type. Dates and times stay as unparsed strings.
 */
data class PersonalData(
    @SerializedName("lName") val lName: String,           // Фамилия
    @SerializedName("pass") val pass: String,             // Номер паспорта/ID
    @SerializedName("identTime") val identTime: String,   // Время идентификации
    @SerializedName("addrBuilding") val addrBuilding: String, // Номер дома
    @SerializedName("soccard") val soccard: String,       // Социальный код
    @SerializedName("addrFlat") val addrFlat: String,     // Квартира
    @SerializedName("fullName") val fullName: String,     // Полное имя
    @SerializedName("birthTime") val birthTime: String,   // Дата рождения
    @SerializedName("result") val result: String,         // Результат
    @SerializedName("addrCity") val addrCity: String,     // Город
    @SerializedName("addrStreet") val addrStreet: String, // Улица
    @SerializedName("regTime") val regTime: String,       // Время регистрации
    @SerializedName("fName") val fName: String,           // Имя
    @SerializedName("phone") val phone: String,           // Телефон
    @SerializedName("mName") val mName: String            // Отчество
)

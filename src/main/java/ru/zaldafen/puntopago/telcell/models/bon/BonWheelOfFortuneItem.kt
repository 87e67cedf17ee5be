package ru.zaldafen.puntopago.telcell.models.bon

import com.google.gson.annotations.SerializedName

/**
 * Хранит данные об элементе колеса фортуны
 * @property wofItemLocalizedName Название элемента на текущем языке
 * @property wofItemImageName Имя файла картинки элемента
 * @property wofItemId Идентификатор элемента
 * @property wofItemSum Сумма бонусов
 * @property wofItemOrder порядок отображения элемента
 */
data class BonWheelOfFortuneItem(
    @SerializedName("localizedName")
    val wofItemLocalizedName: String,
    @SerializedName("imageName")
    val wofItemImageName: String,
    @SerializedName("name")
    val wofItemName: String,
    @SerializedName("bonsWofId")
    val wofItemId: Int,
    @SerializedName("sum")
    val wofItemSum: Int,
    @SerializedName("order")
    val wofItemOrder: Int
)

/*
 * Serializable selector entry: title, key-value pairs and an arbitrary parameter object.
 */
package ru.zaldafen.puntopago.telcell.models

import java.io.Serializable

data class SelectorItem(
    val keyValueList: List<KeyValue>,
    val title: String,
    val parameterObject: Any)
: Serializable

/*
 * Collects validation messages for one target, keyed by message text, so a repeated message keeps
 * a single entry holding the last tag given.
 */
package ru.zaldafen.puntopago.telcell.validation

class Errors(val target: Any) {
    private val errors = mapOf<String, Any?>().toMutableMap()
    fun addError(errorMessage: String, tag: Any? = null) {
        errors.put(errorMessage, tag)
    }

    fun addErrors(other: List<Field>) {
        val map: Map<String, Any?> = other.map { it.errorMessage to it.tag }.toMap()
        errors.putAll(map)
    }

    fun errors() = errors.map { Field(it.key, it.value) }
    fun hasError(): Boolean = errors.isNotEmpty()
}

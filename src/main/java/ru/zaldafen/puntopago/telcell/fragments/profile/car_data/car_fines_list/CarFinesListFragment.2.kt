package ru.zaldafen.puntopago.telcell.fragments.profile.car_data.car_fines_list

import ru.zaldafen.puntopago.telcell.models.car.CarFines.ViolationRequisiteData

/**
 * Adds up amountFull over every entry in the list, selected or not. An amount that doesn't parse
 * as a number adds 0.0 instead of throwing.
 */
fun List<ViolationRequisiteData>.getChosenSum(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        result += it.amountFull.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

fun List<ViolationRequisiteData>.getChosenComission(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        // Same rule for commission, so an empty list gives 0.0.
        result += it.commission.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

fun List<ViolationRequisiteData>.getChosenSumTotal(): Double {
    var result = 0.0
    this.filterNotNull().forEach {
        result += it.amountFull.toString().toDoubleOrNull() ?: 0.0
    }
    return result
}

fun List<ViolationRequisiteData>.clearSelection() {
    this.forEach { it.selected = false }
}

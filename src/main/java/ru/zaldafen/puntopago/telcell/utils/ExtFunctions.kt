/*
 * Extensions that total amounts over nullable bill lists and return the sum as Double text. They
 * also read a parking type from product parameters and add an Rx subscription to a composite.
 */
package ru.zaldafen.puntopago.telcell.utils

import ru.zaldafen.puntopago.telcell.models.ClientBill
import ru.zaldafen.puntopago.telcell.models.products.ProductData

import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * A null list or null items count as 0, so 10.5 and null give "10.5" and an empty list gives
 * "0.0".
 */
fun List<ClientBill?>?.getBillSum(): String {
    var sum = 0.0
    if (this == null) return sum.toString()
    this.forEach {
        sum += it?.sum ?: 0.0
    }
    return sum.toString()
}

fun List<ClientBill?>?.getBillCommission(): String {
    var commission = 0.0
    if (this == null) return commission.toString()
    this.forEach {
        // Commission text that does not parse as a number counts as 0.
        commission += it?.commissionAmount?.toDoubleOrNull() ?: 0.0
    }
    return commission.toString()
}

fun List<ClientBill?>?.getBillTotalSum(): String {
    var totalSum = 0.0
    if (this == null) return totalSum.toString()
    this.forEach {
        // Falls back to sum when totalSum is missing or not a number. For example, "12.5" plus a
        // bill with only sum 3.0 gives "15.5".
        totalSum += it?.totalSum?.toDoubleOrNull() ?: (it?.sum ?: 0.0)
    }
    return totalSum.toString()
}

/**
 * Returns the value of the first "ParkingType" parameter, or "" if there is none or the chain is
 * null.
 */
fun ProductData?.getArmParkingProductType(): String {
    this?.productPaymentDetail?.product?.extendedParameters?.forEach {
        if (it.key == "ParkingType")
            return it.value
    }
    return ""
}

fun Subscription.addToComSub(comSub: CompositeSubscription) = comSub.add(this)

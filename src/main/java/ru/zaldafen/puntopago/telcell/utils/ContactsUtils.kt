/*
 * Reads data from the Android contacts provider: it pulls a digits-only phone number from a picked
 * contact, finds a display name for a phone number, and builds initials from a name. Each query
 * opens a cursor and closes it before returning. The number lookup returns an empty string when
 * nothing is found, and the name lookup returns null.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract

import ru.zaldafen.puntopago.telcell.App

object ContactsUtils {
    /**
     * Expects an intent carrying a contact URI. When HAS_PHONE_NUMBER is 1, it queries the phone
     * table by that contact id and reads the first phone row. No contact, no phone or a failed
     * read all give "".
     */
    fun getPhoneNumberFromContactIntent(data: Intent?, context: Context): String {
        val contactData = data?.data
        var fixedPhoneNumber = ""
        val c = context.contentResolver.query(contactData!!, null, null, null, null)
        if (c != null && c.moveToFirst()) {
            val id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID))
            val hasPhone = c.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
            if (hasPhone.toInt() == 1) {
                val phones = context.contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = $id", null, null)
                // On a fresh cursor, moveToNext lands on the first row, so only one number is ever
                // used.
                if (phones != null && phones.moveToNext()) {
                    try {
                        val phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1))
                        // keep only the digits of the number
                        fixedPhoneNumber = phoneNumber.filter { it in listOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9') }
                    } catch (e: Exception) {
                    }
                }
                phones?.close()
            }
        }
        c?.close()
        return fixedPhoneNumber
    }

    fun getContactName(phoneNumber: String?, context: Context = App.get()): String? {
        // Matches on the last 8 characters, so "37491123456" is looked up as "91123456". Shorter
        // input is passed as is.
        val phone = if (phoneNumber?.length ?: 0 >= 8) phoneNumber?.takeLast(8) else phoneNumber
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone))
        val projection = arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME)
        var contactName: String? = null
        val cursor = context.contentResolver.query(uri, projection, null, null, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0)
            }
            cursor.close()
        }
        return contactName
    }

    /**
     * Splits on single spaces and drops empty pieces, so "Ann  Lee Bo" gives "AL" and "Ann" gives
     * "A".
     */
    fun getFirstChars(name: String?): String {
        if (name == null) return ""
        val arrInt = name.split(" ").filter { it.isNotEmpty() }
        return when (arrInt.size) {
            0 -> ""
            1 -> arrInt[0].first().toString()
            else -> arrInt[0].first().toString() + arrInt[1].first().toString()
        }
    }
}

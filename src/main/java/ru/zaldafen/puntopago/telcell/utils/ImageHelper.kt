/*
 * Image utilities built around Bitmap. They move images as Base64 PNG text, write size-capped PNG
 * uploads into a temp folder under the app's external files directory, read EXIF rotation, fit
 * bitmaps into a box, and choose a drawable for a payment method. Only createTmpFileBitmap chains
 * other helpers: it calls createTemporaryFile for the target file and scaleDown for oversized
 * bitmaps. Everything else stands alone.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.util.Base64

import androidx.appcompat.app.AppCompatActivity

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.models.balance.EmoneyData

object ImageHelper {

    /**
     * PNG is lossless, so the quality argument has no effect. Base64.DEFAULT also inserts line
     * breaks into the output.
     */
    fun getStringFromBitmap(bitmapPicture: Bitmap): String {
        val encodedImage: String
        val byteArrayBitmapStream = ByteArrayOutputStream()
        bitmapPicture.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream)
        val b = byteArrayBitmapStream.toByteArray()
        encodedImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encodedImage
    }


    /**
     * Returns null when the Base64 text is malformed. decodeByteArray also returns null when the
     * decoded bytes are not an image.
     */
    fun getBitmapFromString(stringPicture: String): Bitmap? {
        val b: ByteArray = try {
            Base64.decode(stringPicture.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            return null
        }
        return BitmapFactory.decodeByteArray(b, 0, b.size)
    }

    /**
     * Unlike getBitmapFromString, malformed Base64 here throws IllegalArgumentException out of the
     * method instead of returning null.
     */
    fun getByteArrayFromString(stringPicture: String): ByteArray? {
        return Base64.decode(stringPicture, Base64.DEFAULT)
    }

    /**
     * Throws RuntimeException when external storage is unavailable, and returns null only when
     * createTempFile throws IOException. The file name is part, then a generated number, then ext.
     */
    fun createTemporaryFile(part: String, ext: String, context: Context): File? {
        val externalFilesDir: File = context.getExternalFilesDir(null)
                ?: throw RuntimeException()
        // Files go into a dot-named folder inside the app's external files directory, created on
        // demand.
        val tempDir = File(externalFilesDir.absolutePath + "/.temp/")

        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        try {
            return File.createTempFile(part, ext, tempDir)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    fun createTmpFileBitmap(bitmap: Bitmap, context: Context): File {

        val file = createTemporaryFile("upload", ".png", context)
        try {
            // If createTemporaryFile returned null, the exception here is caught and the return
            // below throws instead.
            val ostream: OutputStream = FileOutputStream(file!!)

            // The larger side is capped at 1100 px with the aspect kept, e.g. 2200×1100 becomes
            // 1100×550. Smaller bitmaps are written unchanged.
            if (bitmap.height > 1100 || bitmap.width > 1100) {
                scaleDown(bitmap, 1100F, true)
            } else {
                bitmap
            }.compress(Bitmap.CompressFormat.PNG, 90, ostream)
            ostream.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file!!
    }

    private fun scaleDown(realImage: Bitmap, maxImageSize: Float,
                          filter: Boolean): Bitmap {
        // The smaller of the two ratios keeps the aspect ratio and makes the larger side land
        // exactly on maxImageSize.
        val ratio = Math.min(
            maxImageSize / realImage.width,
            maxImageSize / realImage.height)
        val width = Math.round(ratio * realImage.width)
        val height = Math.round(ratio * realImage.height)

        return Bitmap.createScaledBitmap(realImage, width,
            height, filter)
    }

    /**
     * Returns clockwise degrees (0, 90, 180 or 270) from the file's EXIF tag. imageUri is only
     * used for notifyChange, and flipped or transposed orientations, as well as any exception,
     * yield 0.
     */
    fun getOrientation(appCompatActivity: AppCompatActivity, imageUri: Uri, file: File): Int {
        var rotate = 0
        try {

            appCompatActivity.contentResolver.notifyChange(imageUri, null)

            val exif = ExifInterface(
                file.absolutePath
            )
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    rotate = 270
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    rotate = 180
                }

                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    rotate = 90
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return rotate
    }

    fun resizeBitmap(b: Bitmap, w: Int, h: Int): Bitmap {
        val matrix = Matrix()
        // CENTER scales uniformly to fit inside w×h, and createBitmap sizes the result to the
        // scaled image rather than the box. For example, 400×200 into 100×100 uses scale 0.25 and
        // gives 100×50.
        matrix.setRectToRect(RectF(0f, 0f, b.width.toFloat(), b.height.toFloat()),
            RectF(0f, 0f, w.toFloat(), h.toFloat()),
            Matrix.ScaleToFit.CENTER)
        return Bitmap.createBitmap(b, 0, 0, b.width, b.height, matrix, true)
    }

    /**
     * A null paymentType or an unrecognized type falls through to the generic services icon.
     */
    fun getCardDrawable(paymentType: EmoneyData?): Int {
        return when (paymentType?.type) {
            EmoneyData.ACCOUNT -> {
                R.drawable.wallet
            }
            EmoneyData.CARD -> {
                when {
                    (paymentType.account.isNotEmpty() && paymentType.account.length > 2) -> {
                        when {
                            (
                                    listOf("50", "56", "57", "58", "63", "67")
                                            .contains(paymentType.account.subSequence(0, 2))
                                    ) ->
                                R.drawable.ic_maestro_logo
                            (
                                    listOf("4")
                                            .contains(paymentType.account.subSequence(0, 1))
                                    ) ->
                                R.drawable.ic_visa_logo
                            (
                                    listOf("51", "52", "53", "54", "55")
                                            .contains(paymentType.account.subSequence(0, 2))
                                    ) ->
                                R.drawable.ic_mastercard_logo
                            (
                                    listOf("9")
                                            .contains(paymentType.account.subSequence(0, 1))
                                    ) ->
                                R.drawable.ic_arca_logo
                            else ->
                                R.drawable.credit_card_blank_light
                        }
                    }
                    else -> {
                        R.drawable.credit_card_blank_light
                    }
                }
            }
            EmoneyData.SAS -> {
                R.drawable.sas_supermarket_logo
            }
            else -> {
                R.drawable.services
            }
        }
    }


}

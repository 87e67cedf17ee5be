/*
 * Creates image files and content URIs, writes bitmaps into them as PNG, and shares them through a
 * system chooser. On Android Q and later, a MediaStore image row is inserted under Pictures.
 * Earlier versions get a FileProvider URI for a file in the public Pictures directory. In both
 * cases the bytes are then written through the content resolver, and names pair a caller-supplied
 * part with a timestamp.
 */
package ru.zaldafen.puntopago.telcell.utils

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object FileUtil {

    /**
     * Returns a File in the app's external files directory, creating the directory if needed but
     * not the file. For example, "receipt" with PNG gives "receipt.png". A null external directory
     * throws.
     */
    fun Context.newImageFile(fileName: String, extension: Bitmap.CompressFormat): File =
        File(getExternalFilesDir(null)!!.absolutePath)
            .apply {
                if (!exists() || !isDirectory) mkdir()
            }
            .let { dir ->
                File(dir, "$fileName.${extension.name.toLowerCase(Locale.ROOT)}")
            }

    /**
     * The authority is the package name plus ".fileprovider". FileProvider throws if no provider
     * with that authority is declared or its paths don't cover the file.
     */
    fun Context.getUriForFile(file: File): Uri =
        FileProvider.getUriForFile(
            this,
            "${packageName}.fileprovider",
            file
        )

    fun Context.storeBitmap(bitmap: Bitmap, uri: Uri) {
        // Always writes PNG, for which quality 100 is ignored. If the resolver returns no stream,
        // nothing is written and nothing is reported.
        contentResolver.openOutputStream(uri)?.let { oos ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oos)
            oos.close()
        }
    }

    fun Context.sendFileIntent(
        type: String,
        subject: String,
        uri: Uri,
        title: String?,
        text: String = ""
    ) {
        Intent(Intent.ACTION_SEND).apply {
            this.type = type
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_STREAM, uri)
            putExtra(Intent.EXTRA_TEXT, text)
            // Lets the receiving app read the shared URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // The chooser is shown only when some activity handles the intent; otherwise the call
            // does nothing.
            if (resolveActivity(packageManager) != null) {
                startActivity(Intent.createChooser(this, title))
            }
        }
    }


    fun Context.storeToPublicGallery(bitmap: Bitmap, imgName: String): Boolean {
        // True means only that a URI was obtained, since storeBitmap reports no result.
        return createUri(imgName)?.let { uri ->
            storeBitmap(bitmap, uri)
            true
        } ?: false
    }

    private fun Context.createUri(imgName: String): Uri? {
        // Q and later use MediaStore with RELATIVE_PATH. DATE_ADDED is in seconds and DATE_TAKEN
        // in milliseconds. A failed insert returns null, so the caller gets false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, imgName.generateFileName())
                put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
                put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES
                )
            }

            contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues
            )
        } else {

            val imagesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            ).toString()

            return getUriForFile(
                File(imagesDir, imgName.generateFileName() + ".png")
            )
        }

    }

    /**
     * Produces "IMG_<name>_yyyyMMdd_HHmmss" in the default locale, so two calls within the same
     * second produce the same name.
     */
    private fun String.generateFileName() = "IMG_${this}_${
        SimpleDateFormat(
            "yyyyMMdd_HHmmss",
            Locale.getDefault()
        ).format(
            Date()
        )
    }"
}

package ru.zaldafen.puntopago.telcell

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import ru.zaldafen.puntopago.telcell.activities.MainActivity

import java.io.File

/**
 * The program start: a fresh install walks from the launcher through language, slides, phone
 * number, SMS code and access code into MainActivity against the stand-in server, saving each
 * screen as target/screens/<step>.png. Run with `mvn -q test -Dtest=ProgramStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ProgramStart {

    private val dir = File(System.getProperty("screens.dir", "target/screens")).apply { mkdirs() }

    private fun save(activity: Activity, name: String) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File(dir, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun freshInstallToMainScreen() {
        val app = AppHarness(::save)
        try {
            val intent = app.activate("91000001", "1234")
            assertEquals(MainActivity::class.java.name, intent.component?.className)
            val main = app.openMain(intent)
            repeat(30) { Thread.sleep(100); app.idle() }
            save(main, "7-main")
        } finally {
            app.stop()
        }
    }
}

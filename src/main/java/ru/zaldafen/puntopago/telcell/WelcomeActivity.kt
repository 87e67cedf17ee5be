/*
 * Shows a pager of six welcome slides with skip, next and get-started buttons, and finishes with
 * RESULT_OK when the user leaves through any of those buttons. onCreate sets the button texts, the
 * slide adapter and the listeners; onPostCreate then schedules hide() 100 ms later. hide() and
 * show() work in two stages on one Handler, and each cancels the other's pending second stage
 * before posting its own after UI_ANIMATION_DELAY. isFullscreen records which of the two ran last,
 * and toggle() calls the opposite one.
 */
package ru.zaldafen.puntopago.telcell

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import kotlinx.android.synthetic.main.activity_welcome.*

import ru.zaldafen.puntopago.telcell.adapters.WelcomeSlidesPagerAdapter

class WelcomeActivity : AppCompatActivity() {

    /**
     * One handler serves the delayed first hide and the second stage of both hide() and show(). It
     * is created with the no-argument constructor on the thread that builds the activity, so the
     * posted runnables run on that thread's looper.
     */
    private val hideHandler = Handler()

    /**
     * This is the second stage of hide(). The immersive-sticky flags hide the status and
     * navigation bars, which then come back only briefly after a swipe. LAYOUT_STABLE and
     * LAYOUT_HIDE_NAVIGATION keep the content from being resized when the bars change.
     */
    @Suppress("InlinedApi")
    private val hidePart2Runnable = Runnable {
        fullscreen_content.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
    }

    /**
     * This is the second stage of show(). It brings the action bar back UI_ANIMATION_DELAY after
     * show() restored the system bars.
     */
    private val showPart2Runnable = Runnable {
        supportActionBar?.show()
    }

    /**
     * show() sets this to true and hide() sets it to false; toggle() reads it to decide which of
     * the two to call.
     */
    private var isFullscreen: Boolean = false

    /**
     * Kept in a field so that delayedHide can cancel a pending automatic hide with
     * removeCallbacks.
     */
    private val hideRunnable = Runnable { hide() }

    private lateinit var welcomeSlidesPagerAdapter: WelcomeSlidesPagerAdapter
    /**
     * Holds the slide layout ids. Its size decides which page counts as last in onPageSelected,
     * and it is the upper bound the next button checks.
     */
    private lateinit var layouts: IntArray

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        setUI()
        setListeners()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // This runs after setUI() has already called show(), so on start the screen ends in the
        // hidden state.
        delayedHide(100)
    }

    private fun setUI(){
        val strings = Strings.getInstance()
        findViewById<Button>(R.id.skip_btn).text = strings.skipLowercase()
        findViewById<Button>(R.id.next_btn).text = strings.next()
        findViewById<Button>(R.id.get_started_btn).text = strings.startActivation()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        // Page order follows this array. Adding or removing a layout moves the last-page index,
        // and the switch to the get-started button moves with it.
        layouts = intArrayOf(
                R.layout.slide_welcome_page_1,
                R.layout.slide_welcome_page_2,
                R.layout.slide_welcome_page_3,
                R.layout.slide_welcome_page_4,
                R.layout.slide_welcome_page_5,
                R.layout.slide_welcome_page_6)
        welcomeSlidesPagerAdapter = WelcomeSlidesPagerAdapter(layouts)
        welcome_view_pager?.adapter = welcomeSlidesPagerAdapter

        isFullscreen = true
        // On start, show() posts showPart2Runnable for 300 ms. The hide scheduled in onPostCreate
        // fires at 100 ms, cancels that pending runnable and posts hidePart2Runnable. As a result
        // the action bar stays hidden and the system bars go about 400 ms in.
        show()
    }


    private fun setListeners(){
        welcome_view_pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // On the last page (index layouts.size - 1, which is 5 of 0..5) the skip/next row is
            // swapped for the get-started button. Any other page restores the row, including a
            // swipe back from the last page.
            override fun onPageSelected(position: Int) {
                if (position == layouts.size - 1){
                    navigation_container.visibility = View.GONE
                    get_started_btn.visibility = View.VISIBLE
                }else {
                    navigation_container.visibility = View.VISIBLE
                    get_started_btn.visibility = View.GONE
                }
            }

        })
        skip_btn.setOnClickListener {
            finishActivity()
        }
        next_btn.setOnClickListener {
            // This is the index of the page after the current one. For example, on page 5 it is 6,
            // which is not below layouts.size (6), so the activity finishes instead of paging.
            val current = getItem(1)
            if (current < layouts.size) {
                welcome_view_pager?.currentItem = current

            }else {
                finishActivity()
            }
        }
        get_started_btn.setOnClickListener { finishActivity() }
        // Each tap on the content switches between hidden and shown bars.
        fullscreen_content.setOnClickListener { toggle() }
    }

    private fun toggle() {
        if (isFullscreen) {
            hide()
        } else {
            show()
        }
    }

    private fun hide() {
        // Hide UI first
        supportActionBar?.hide()
        isFullscreen = false

        // Schedule a runnable to remove the status and navigation bar after a delay
        hideHandler.removeCallbacks(showPart2Runnable)
        // The removeCallbacks just above drops a queued showPart2Runnable. Without it, a show
        // followed quickly by a hide could bring the action bar back after the bars are hidden.
        hideHandler.postDelayed(hidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun show() {
        // Show the system bar
        fullscreen_content.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        isFullscreen = true

        // Schedule a runnable to display UI elements after a delay
        hideHandler.removeCallbacks(hidePart2Runnable)
        // The hide stage is cancelled first for the same reason: a quick hide then show cannot
        // re-apply the immersive flags after this call restored the bars.
        hideHandler.postDelayed(showPart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun delayedHide(delayMillis: Int) {
        // Removing before posting keeps at most one automatic hide queued when this is called
        // again.
        hideHandler.removeCallbacks(hideRunnable)
        hideHandler.postDelayed(hideRunnable, delayMillis.toLong())
    }

    private fun getItem(i: Int): Int {
        // Returns the current page plus i, with no bounds check; the caller compares the result
        // against layouts.size.
        return welcome_view_pager!!.currentItem + i
    }

    private fun finishActivity(){
        // Skip, next past the last page and get started all report RESULT_OK, so the caller cannot
        // tell them apart.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        private val AUTO_HIDE = true

        private val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay in milliseconds between showing or hiding the action bar
         * and changing the system bars.
         */
        private val UI_ANIMATION_DELAY = 300
    }
}

/*
 * Shows the stories of one banner in sequence, with position as the only state. The close button,
 * or a tap past the last story, ends the screen; any other tap moves on. The action button returns
 * the current story to the caller. The like button sends the current story's id on an IO thread
 * and writes the returned count on the main thread.
 */
package ru.zaldafen.puntopago.telcell.activities.stories

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import ru.zaldafen.puntopago.telcell.R
import ru.zaldafen.puntopago.telcell.Strings
import ru.zaldafen.puntopago.telcell.db.banner.Banner
import ru.zaldafen.puntopago.telcell.db.banner.StoryItem
import ru.zaldafen.puntopago.telcell.domain.NetworkServices
import ru.zaldafen.puntopago.telcell.models.products.ButtonData
import ru.zaldafen.puntopago.telcell.utils.ImageUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Shows the stories of the banner in "bannerExtra" one by one (a tap on the image goes on, past
 * the last one it closes). A story's button returns it as "storyItemExtra", and MainActivity opens
 * its target like a notification's.
 */
class StoriesActivity : AppCompatActivity() {

    /**
     * Index of the shown story; only the image tap changes it, and always to a valid index.
     */
    private var position = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stories)
        // A banner without stories data gives an empty list, and the screen closes at once before
        // any view is set up.
        val stories = (intent.getSerializableExtra("bannerExtra") as Banner).storiesData.orEmpty()
        if (stories.isEmpty()) {
            finish()
            return
        }
        findViewById<TextView>(R.id.story_close_btn).text = Strings.getInstance().close()
        findViewById<TextView>(R.id.story_close_btn).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.story_image).setOnClickListener {
            // With three stories, the first two taps show indices 1 and 2, and the third tap
            // finishes.
            if (position + 1 < stories.size) {
                position++
                showStory(stories[position])
            } else {
                finish()
            }
        }
        findViewById<TextView>(R.id.story_like_btn).setOnClickListener {
            // Errors are only printed, and the likes text stays as it was.
            NetworkServices.likeStory(stories[position].id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ likes -> findViewById<TextView>(R.id.story_likes_txt).text = likes.toString() },
                    { it.printStackTrace() })
        }
        findViewById<Button>(R.id.story_action_btn).text = Strings.getInstance().details()
        findViewById<Button>(R.id.story_action_btn).setOnClickListener {
            // The shown story is returned with RESULT_OK; closing any other way leaves the default
            // cancelled result.
            setResult(Activity.RESULT_OK, Intent().putExtra("storyItemExtra", stories[position]))
            finish()
        }
        showStory(stories[position])
    }

    private fun showStory(story: StoryItem) {
        // Likes from the previous story are cleared; a count only appears after a like.
        findViewById<TextView>(R.id.story_likes_txt).text = ""
        // The action button is shown only for stories that have an action type.
        findViewById<Button>(R.id.story_action_btn).visibility =
            if (story.actionType.isEmpty()) View.GONE else View.VISIBLE
        ImageUtils.showLogoImage(this, ButtonData("", story.fileName), findViewById(R.id.story_image), null, null)
    }
}

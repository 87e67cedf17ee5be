/*
 * Reads and writes the like flag for a banner and story pair in the StoryLikeInfo table.
 */
package ru.zaldafen.puntopago.telcell.db.banner.story_like

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface StoryLikeInfoDao {
    @Query(value = "select isLiked from StoryLikeInfo where bannerId=:bannerId and bannerStoryId=:bannerStoryId")
    fun getIsLiked(
        bannerId: Int,
        bannerStoryId: Int
    ): Boolean

    /**
     * Changes only rows that already exist for the pair; with none it writes nothing, so a row
     * must be inserted first.
     */
    @Query(value = "update StoryLikeInfo set isLiked=:isLiked where bannerId=:bannerId and bannerStoryId=:bannerStoryId")
    fun setIsLiked(
        isLiked: Boolean,
        bannerId: Int,
        bannerStoryId: Int
    )

    /**
     * REPLACE collides only on storyLikeInfoId, so inserting with a null id adds another row for
     * the same pair.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(storyLikeInfo: StoryLikeInfo)

    /**
     * Returns the whole row for the pair, including its generated id.
     */
    @Query(value = "select * from StoryLikeInfo where bannerId=:bannerId and bannerStoryId=:bannerStoryId")
    fun getStoryLikeItem(
        bannerId: Int,
        bannerStoryId: Int
    ): StoryLikeInfo
}

/*
 * Room entity recording whether one story of a banner is liked; every column is nullable and the
 * row is Serializable.
 */
package ru.zaldafen.puntopago.telcell.db.banner.story_like

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity(tableName = "StoryLikeInfo")
data class StoryLikeInfo(
    @PrimaryKey(autoGenerate = true) var storyLikeInfoId: Int? = null,
    @ColumnInfo(name = "bannerId") var bannerId: Int? = null,
    @ColumnInfo(name = "bannerStoryId") var bannerStoryId: Int? = null,
    @ColumnInfo(name = "isLiked") var isLiked: Boolean? = null
) : Serializable

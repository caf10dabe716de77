/*
 * One page of a paginated video listing with its paging counters; an absent videos key yields an
 * empty list.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VideoListEntity(

    @Json(name = "current_page") val currentPage: Int,
    @Json(name = "total") val total: Int,
    @Json(name = "last_page") val lastPage: Int,
    @Json(name = "per_page") val perPage: Int,
    @Json(name = "videos") val videos: List<VideoEntity> = emptyList()
)

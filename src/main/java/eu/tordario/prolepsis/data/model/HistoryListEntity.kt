package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * history falls back to emptyList() only when "exam_menstruation" is absent. An explicit null
 * still throws.
 */
@JsonClass(generateAdapter = true)
data class HistoryListEntity(
    @Json(name = "current_page")
    val currentPage: Int,
    @Json(name = "total")
    val total: Int,
    @Json(name = "last_page")
    val lastPage: Int,
    @Json(name = "per_page")
    val perPage: Int,
    @Json(name = "rating")
    val rating: Int,
    @Json(name = "exam_menstruation")
    val history: List<HistoryEntity> = emptyList()
)

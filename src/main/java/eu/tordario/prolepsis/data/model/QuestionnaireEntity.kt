package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Questionnaire Entity
 */
@JsonClass(generateAdapter = true)
data class QuestionnaireEntity(
    @Json(name = "id") val id: Int,
    @Json(name = "questions") val questions: List<QuestionEntity>,
    @Json(name = "title") val title: String
)

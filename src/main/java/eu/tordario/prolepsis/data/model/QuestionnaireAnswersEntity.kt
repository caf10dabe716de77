package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Questionnaire Answers Entity
 */
@JsonClass(generateAdapter = true)
data class QuestionnaireAnswersEntity(
    @Json(name = "answers") val answers: List<QuestionAnswerEntity>
)

package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class representing a question.
 */
@JsonClass(generateAdapter = true)
data class QuestionEntity(
  @field:Json(name = "id") val id: Int,
  @field:Json(name = "content") val question: String,
  @field:Json(name = "type") val type: QuestionType,
  @field:Json(name = "answers") val answers: List<AnswerEntity>
)

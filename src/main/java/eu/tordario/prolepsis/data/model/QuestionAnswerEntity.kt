package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class representing the answer to a question.
 */
@JsonClass(generateAdapter = true)
data class QuestionAnswerEntity(
  @field:Json(name = "question_id") val questionId: Int,
  @field:Json(name = "answer_id") val answerId: Int,
  @field:Json(name = "value") val value: String?
)

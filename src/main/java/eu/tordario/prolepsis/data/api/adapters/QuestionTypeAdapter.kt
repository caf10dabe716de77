/*
 * Moshi adapter turning QuestionType into its value string and reading it back by case-insensitive
 * match against Input or Radio.
 */
package eu.tordario.prolepsis.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.tordario.prolepsis.data.model.QuestionType

class QuestionTypeAdapter {
    @ToJson
    fun toJson(type: QuestionType): String {
        return type.value
    }

    @FromJson
    fun fromJson(string: String): QuestionType {
        return when {
            string.equals(QuestionType.Input.value, true) -> QuestionType.Input
            string.equals(QuestionType.Radio.value, true) -> QuestionType.Radio
            else -> {
                // Anything else, such as an empty string, throws a plain Throwable.
                throw Throwable("Error parsing json value $string for question type")
            }
        }
    }
}

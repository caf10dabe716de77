/*
 * Moshi adapter writing Status as its value string and reading back Completed or Pending by
 * comparing case-insensitively.
 */
package eu.tordario.prolepsis.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.tordario.prolepsis.data.model.Status

class StatusAdapter {
    @ToJson
    fun toJson(status: Status): String {
        return status.value
    }

    @FromJson
    fun fromJson(string: String): Status {
        return when {
            string.equals(Status.Completed.value, true) -> Status.Completed
            string.equals(Status.Pending.value, true) -> Status.Pending
            else -> {
                // Any other string stops parsing with a plain Throwable.
                throw Throwable("Error parsing json value $string for status")
            }
        }
    }
}

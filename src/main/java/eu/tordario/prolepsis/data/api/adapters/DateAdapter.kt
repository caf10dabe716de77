/*
 * Moshi adapter that writes dates with the pattern dd-MM-yyyy hh:mm aa and reads back either that
 * form or a bare date.
 */
package eu.tordario.prolepsis.data.api.adapters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import eu.tordario.prolepsis.core.util.asDate
import eu.tordario.prolepsis.core.util.asString
import java.util.Date

class DateAdapter {
    @ToJson
    fun toJson(date: Date): String {
        return date.asString(dateTimePattern = "dd-MM-yyyy hh:mm aa")
    }

    @FromJson
    fun fromJson(string: String): Date {
        // Exactly 10 characters, as in 05-03-2021, selects the date-only pattern; any other length
        // must carry the time part.
        return if (string.length == 10) {
            string.asDate("dd-MM-yyyy")
        } else {
            string.asDate("dd-MM-yyyy hh:mm aa")
        }
    }
}

package eu.tordario.prolepsis.core.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Parses with a fixed English locale, so AM/PM markers read the same on every device. Throws on
 * text that does not match the pattern.
 */
fun String.asDate(pattern: String): Date = SimpleDateFormat(pattern, Locale.US).parse(this)!!

fun Date.asString(dateTimePattern: String): String = SimpleDateFormat(dateTimePattern, Locale.US).format(this)

fun String.toLower(): String = lowercase(Locale.ROOT)

/**
 * The calendar itself, moved to midnight of its day.
 */
fun Calendar.toStartOfDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}

/**
 * Month is zero-based, as in [Calendar.MONTH].
 */
fun Calendar.withSet(year: Int, month: Int, day: Int): Calendar = apply { set(year, month, day) }

fun Calendar.withAdded(field: Int, amount: Int): Calendar = apply { add(field, amount) }

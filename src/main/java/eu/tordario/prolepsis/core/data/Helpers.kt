package eu.tordario.prolepsis.core.data

import android.util.Patterns
import eu.tordario.prolepsis.data.model.ServiceResponse
import java.util.regex.Pattern

fun EmailRegex(): String = Patterns.EMAIL_ADDRESS.pattern()

fun EmailPattern(): Pattern = Patterns.EMAIL_ADDRESS

/**
 * Class name without the package, for log lines.
 */
fun Any.shortName(): String = javaClass.name.substringAfterLast('.')

/**
 * One-line summary of a response, for log lines.
 */
val ServiceResponse<*>.shortText: String
    get() = "success=$success code=$code ${message ?: error ?: ""}"

/*
 * Maps the integer language preference to an enum entry, and each entry to a Locale or a short
 * language code. System is the entry for "no explicit choice".
 */
package eu.tordario.prolepsis.data.prefs

import java.util.Locale

enum class LanguageSetting(val value: Int) {
    System(0),
    English(1),
    Greek(2),
    Portuguese(3),
    Italian(4);

    /**
     * System returns null rather than a locale; every other entry builds a Locale from a bare
     * language code with no country part.
     */
    fun toLocale(): Locale? = when (this) {
        System -> null
        English -> Locale("en")
        Greek -> Locale("el")
        Portuguese -> Locale("pt")
        Italian -> Locale("it")
    }

    fun toLanguage(): String? = when (this) {
        System -> null
        English -> "en"
        Greek -> "gr"
        Portuguese -> "pt"
        Italian -> "it"
    }

    companion object {
        /**
         * Unknown integers, for example 7, return null instead of throwing.
         */
        fun fromValue(value: Int) = when (value) {
            System.value -> System
            English.value -> English
            Greek.value -> Greek
            Portuguese.value -> Portuguese
            Italian.value -> Italian
            else -> null
        }
    }
}

/*
 * Lists the theme choices with their stored integers. fromValue maps an integer back to an entry
 * and gives null for unknown numbers such as 4.
 */
package eu.tordario.prolepsis.data.prefs

enum class ThemeSetting(val value: Int) {
    System(0),
    Dark(1),
    Light(2),
    Auto(3);

    companion object {
        fun fromValue(value: Int) = when (value) {
            System.value -> System
            Dark.value -> Dark
            Light.value -> Light
            Auto.value -> Auto
            else -> null
        }
    }

}

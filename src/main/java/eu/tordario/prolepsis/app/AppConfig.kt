/*
 * Declares the system-language value App provides, plus shared constants: the preferences name, a
 * server URL that a JVM system property can override, and page sizes.
 */
package eu.tordario.prolepsis.app

interface AppConfig {

    val systemLanguage: String

    companion object {
        const val PREFS_NAME: String = "ProlepsisPrefs"

        internal val URL: String by lazy { System.getProperty("prolepsis.server.url") ?: "https://platform.healthapp.example/" }

        const val PAGING_SIZE: Int = 10
        const val MESSAGE_PAGING_SIZE: Int = 30
    }
}

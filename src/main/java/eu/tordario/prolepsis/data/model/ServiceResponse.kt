/*
 * Carries one call's outcome: a success flag, an optional payload, a code that defaults to 200,
 * and error details.
 */
package eu.tordario.prolepsis.data.model

import java.net.HttpURLConnection

/**
 * Service Response
 */
data class ServiceResponse<out T>(
    val success: Boolean = false,
    val data: T? = null,
    val code: Int = HttpURLConnection.HTTP_OK,
    val error: String? = null,
    val message: String? = null,
    val logged_in: Boolean = false,
    val exception: Throwable? = null
) {
    /**
     * This is fixed at construction, for example "404 : Not Found"; a null error yields "404 :
     * null".
     */
    val errorMessage = "$code : $error"
}

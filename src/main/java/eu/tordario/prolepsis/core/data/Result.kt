package eu.tordario.prolepsis.core.data

/**
 * Outcome of a repository call: the data on success, a message to show on failure.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Failure(val message: String) : Result<Nothing>()

    companion object {
        fun success(): Result<Unit> = Success(Unit)
    }
}

/**
 * Drops the data of a success, so results of any type compare against [Result.success].
 */
fun <T> Result<T>.erase(): Result<Unit> = when (this) {
    is Result.Success -> Result.success()
    is Result.Failure -> this
}

package eu.tordario.prolepsis.logic

/**
 * What a screen may ask of the activity that hosts it.
 */
interface FragmentParent {
    fun showError(error: String)
    fun showMessage(message: String)
    fun showLoading(show: Boolean)
}

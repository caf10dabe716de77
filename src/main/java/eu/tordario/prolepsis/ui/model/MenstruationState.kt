/*
 * UI state for a single period: either loading, or viewing a loaded Menstruation. Both variants
 * pass isNew up to the base class.
 */
package eu.tordario.prolepsis.ui.model

sealed class MenstruationState(val isNew: Boolean) {
    class Loading(isNew: Boolean) : MenstruationState(isNew)
    class Viewing(val menstruation: Menstruation, isNew: Boolean) : MenstruationState(isNew)
}

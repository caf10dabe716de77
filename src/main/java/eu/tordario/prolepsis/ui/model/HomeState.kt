/*
 * Empty singleton object that declares no members and holds no state.
 */
package eu.tordario.prolepsis.ui.model

object HomeState {

}

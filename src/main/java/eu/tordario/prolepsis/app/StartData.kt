/*
 * Startup values kept in App.startingData: page index, conversation id (default -1) and a mine
 * flag.
 */
package eu.tordario.prolepsis.app

data class StartData(
    val startingPage: Int = 0,
    val conversationId: Int = -1,
    val mine: Boolean = false
)

/*
 * Parcelable participant record with id, name and email, implementing the Participant interface.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Participant
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParticipantData(
        override val id: Int,
        override val name: String,
        override val email: String)
    : Participant

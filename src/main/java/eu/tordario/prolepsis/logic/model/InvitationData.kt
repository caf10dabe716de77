/*
 * Parcelable invitation record with id, from and title values for the Invitation interface.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Invitation
import kotlinx.parcelize.Parcelize

@Parcelize
data class InvitationData(
        override val id: Int,
        override val from: String,
        override val title: String)
    : Invitation

/*
 * Holds one conversation's summary: its title, last message and sender, a date kept as text, and
 * unread and mine flags, parcelled via @Parcelize.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Conversation
import kotlinx.parcelize.Parcelize

@Parcelize
data class ConversationData(
        override val id: Int,
        override val title: String,
        override val lastMessage: String,
        override val lastUser: String,
        override val date: String,
        override val unread: Boolean,
        override val mine: Boolean)
    : Conversation

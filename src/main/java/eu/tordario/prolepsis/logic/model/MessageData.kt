/*
 * Parcelable message with text, date and nullable sender; status is extra, outside the Message
 * interface.
 */
package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.ui.model.Message
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
data class MessageData(
        override val text: String,
        val status: Boolean,
        override val date: Date,
        override val sender: String?)
    : Message

/*
 * Shows the speaker name that heads a message group: create inflates a layout whose root view
 * itself receives the text, and bind passes message.speaker.name to setValue on that root.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemMessageSpeakerBinding
import eu.tordario.prolepsis.ui.model.MessageList

class MessageSpeakerViewHolder private constructor(
    private val binding: ListItemMessageSpeakerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: MessageList.Name) {
        binding.root.setValue(message.speaker.name)
    }

    companion object {
        fun create(parent: ViewGroup): MessageSpeakerViewHolder {
            // The parent provides layout params, and false leaves adding the row to the
            // RecyclerView, which manages attachment itself.
            val binding =
                ListItemMessageSpeakerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageSpeakerViewHolder(binding)
        }
    }
}

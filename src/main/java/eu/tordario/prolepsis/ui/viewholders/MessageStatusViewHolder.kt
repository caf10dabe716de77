/*
 * Shows a Status entry of a message list in a single view: create inflates the layout, and bind
 * passes the status message text to setValue on the layout's root view.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemMessageStatusBinding
import eu.tordario.prolepsis.ui.model.MessageList

class MessageStatusViewHolder private constructor(
    private val binding: ListItemMessageStatusBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(status: MessageList.Status) {
        binding.root.setValue(status.message.text)
    }

    companion object {
        fun create(parent: ViewGroup): MessageStatusViewHolder {
            // Passing the parent with false gives layout params without attaching; the
            // RecyclerView adds the row itself.
            val binding =
                ListItemMessageStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageStatusViewHolder(binding)
        }
    }
}

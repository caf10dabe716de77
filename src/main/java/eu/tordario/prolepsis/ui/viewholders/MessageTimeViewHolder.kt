/*
 * Shows a Time entry of a message list: create inflates a layout whose root is the only view
 * filled, and bind hands the entry's message text to setValue on it.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemMessageTimeBinding
import eu.tordario.prolepsis.ui.model.MessageList

class MessageTimeViewHolder private constructor(
    private val binding: ListItemMessageTimeBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: MessageList.Time) {
        binding.root.setValue(message.message.text)
    }

    companion object {
        fun create(parent: ViewGroup): MessageTimeViewHolder {
            // The parent supplies layout params only, and attaching is left to the RecyclerView,
            // hence false.
            val binding =
                ListItemMessageTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageTimeViewHolder(binding)
        }
    }
}

/*
 * Renders one OtherMessage entry of a message list: create inflates its own row layout, and bind
 * passes the wrapped message text to setValue on the text view inside that row.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemMessageOtherBinding
import eu.tordario.prolepsis.ui.model.MessageList

class MessageOtherViewHolder private constructor(
    private val binding: ListItemMessageOtherBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(message: MessageList.OtherMessage) {
        binding.text.setValue(message.message.text)
    }

    companion object {
        fun create(parent: ViewGroup): MessageOtherViewHolder {
            // Inflating against the parent gives the row correct layout params, and false leaves
            // attaching to the RecyclerView.
            val binding =
                ListItemMessageOtherBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageOtherViewHolder(binding)
        }
    }
}

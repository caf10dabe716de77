/*
 * Renders one MyMessage entry of a message list: create inflates the row layout from the parent's
 * context, and bind hands the message text to setValue on the row's text view.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemMessageMineBinding
import eu.tordario.prolepsis.ui.model.MessageList

class MessageMineViewHolder private constructor(private val binding: ListItemMessageMineBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(message: MessageList.MyMessage) {
        binding.text.setValue(message.message.text)
    }

    companion object {
        fun create(parent: ViewGroup): MessageMineViewHolder {
            // The parent supplies layout parameters, while attachToParent is false because the
            // RecyclerView adds the view itself.
            val binding =
                ListItemMessageMineBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MessageMineViewHolder(binding)
        }
    }
}

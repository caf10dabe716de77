/*
 * Displays one conversation row with its title, the last sender and the last message. All three
 * texts share one typeface style, built from the unread and mine flags, and one opacity. Tapping
 * the row passes the whole bound Conversation to the listener.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.databinding.ListItemConversationBinding
import eu.tordario.prolepsis.ui.model.Conversation

class ConversationViewHolder private constructor(
    binding: ListItemConversationBinding,
    listener: (Conversation) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val title: TextView = binding.title
    private val userName: TextView = binding.username
    private val last: TextView = binding.lastMessage
    /**
     * The model is kept so a click can hand the full object to the listener. It stays null until
     * bind, so early taps do nothing.
     */
    private var conversation: Conversation? = null

    init {
        binding.root.setOnClickListener {
            conversation?.let { listener(it) }
        }
    }

    fun bind(chat: Conversation) {
        conversation = chat
        title.text = chat.title
        userName.text = chat.lastUser
        last.text = chat.lastMessage
        // The combined case must be checked first. An unread conversation that is also mine gives
        // BOLD_ITALIC, but with the single-flag branches first it would stop at BOLD.
        val style = when {
            chat.unread && chat.mine -> Typeface.BOLD_ITALIC
            chat.unread -> Typeface.BOLD
            chat.mine -> Typeface.ITALIC
            else -> Typeface.NORMAL
        }
        // Read conversations are dimmed to 70% opacity, while unread ones stay fully opaque.
        val alpha = if (chat.unread) 1f else 0.7f
        userName.setTypeface(null, style)
        title.setTypeface(null, style)
        last.setTypeface(null, style)
        userName.alpha = alpha
        title.alpha = alpha
        last.alpha = alpha
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Conversation) -> Unit): ConversationViewHolder {
            val binding = ListItemConversationBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ConversationViewHolder(binding, listener)
        }
    }
}

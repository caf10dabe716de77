/*
 * Plain RecyclerView adapter that owns its list of conversations. It animates changes with
 * DiffUtil instead of a full refresh. submit swaps the list, and ConversationDiff compares the old
 * copy with the new one: items match by id and change when equals differs. A tapped row's
 * conversation is passed to the listener.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.ui.model.Conversation
import eu.tordario.prolepsis.ui.viewholders.ConversationViewHolder

class ConversationAdapter(private val listener : (Conversation) -> Unit) : RecyclerView.Adapter<ConversationViewHolder>() {

    private val items = mutableListOf<Conversation>()

    fun submit(conversations: List<Conversation>) {
        // Copy of the current items, taken before clearing: the old list for the diff.
        val oldList = items.toList()
        // The list is replaced before the diff is dispatched, so bind calls triggered by the
        // dispatched updates read the new items.
        items.clear()
        items.addAll(conversations)
        // calculateDiff runs on the calling thread, and dispatchUpdatesTo notifies the adapter. So
        // submit must be called on the main thread, and a long list costs time there.
        DiffUtil.calculateDiff(ConversationDiff(oldList, conversations)).dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ConversationViewHolder, position: Int) =
        holder.bind(items[position])

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ConversationViewHolder.create(parent) { conversation ->
            listener(conversation)
        }


    /**
     * Diff for displaying updated list of Conversations.
     */
    private class ConversationDiff(val old: List<Conversation>, val new: List<Conversation>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = old.size

        override fun getNewListSize(): Int = new.size

        /**
         * A conversation with the same id is treated as the same row, even when its contents
         * changed.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition].id == new[newItemPosition].id

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            old[oldItemPosition] == new[newItemPosition]

    }
}

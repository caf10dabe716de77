/*
 * Renders a paged stream of chat rows (my messages, other people's messages, speaker names, times
 * and statuses), each MessageList subtype with its own layout and view holder. getItemViewType
 * uses the layout resource id itself as the view type, onCreateViewHolder maps that id back to a
 * holder, and onBindViewHolder casts the holder to match the item. These three when-expressions
 * must stay in agreement when a subtype is added. PagingDataAdapter drives loading and diffing
 * with MESSAGE_COMPARATOR.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.ui.model.MessageList
import eu.tordario.prolepsis.ui.viewholders.DateSeparatorViewHolder
import eu.tordario.prolepsis.ui.viewholders.MessageMineViewHolder
import eu.tordario.prolepsis.ui.viewholders.MessageOtherViewHolder
import eu.tordario.prolepsis.ui.viewholders.MessageSpeakerViewHolder
import eu.tordario.prolepsis.ui.viewholders.MessageStatusViewHolder
import eu.tordario.prolepsis.ui.viewholders.MessageTimeViewHolder

class MessagesAdapter :
    PagingDataAdapter<MessageList, RecyclerView.ViewHolder>(MESSAGE_COMPARATOR) {

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is MessageList.MyMessage -> R.layout.list_item_message_mine
            is MessageList.OtherMessage -> R.layout.list_item_message_other
            is MessageList.Name -> R.layout.list_item_message_speaker
            is MessageList.Time -> R.layout.list_item_message_time
            is MessageList.Status -> R.layout.list_item_message_status
            // PagingDataAdapter.getItem returns null for a placeholder that is not loaded yet, so
            // such a position throws here instead of getting a view type.
            null -> throw UnsupportedOperationException("Unknown view")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast assumes onCreateViewHolder built the holder for this item's view type; a
        // mismatch raises ClassCastException.
        when (val item = getItem(position)) {
            is MessageList.MyMessage -> {
                (holder as MessageMineViewHolder).bind(item)
            }
            is MessageList.OtherMessage -> {
                (holder as MessageOtherViewHolder).bind(item)
            }
            is MessageList.Name -> {
                (holder as MessageSpeakerViewHolder).bind(item)
            }
            is MessageList.Time -> {
                (holder as MessageTimeViewHolder).bind(item)
            }
            is MessageList.Status -> {
                (holder as MessageStatusViewHolder).bind(item)
            }
            // A null item is silently left unbound here, unlike getItemViewType, which throws for
            // it.
            null -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type not listed below falls back to a date separator holder.
        return when (viewType) {
            R.layout.list_item_message_other -> {
                MessageOtherViewHolder.create(parent)
            }
            R.layout.list_item_message_speaker -> {
                MessageSpeakerViewHolder.create(parent)
            }
            R.layout.list_item_message_time -> {
                MessageTimeViewHolder.create(parent)
            }
            R.layout.list_item_message_status -> {
                MessageStatusViewHolder.create(parent)
            }
            R.layout.list_item_message_mine -> {
                MessageMineViewHolder.create(parent)
            }
            else -> DateSeparatorViewHolder.create(parent)
        }
    }

    companion object {
        /**
         * Items count as the same only when they are fully equal. Any edit to a message is
         * therefore seen as a removal plus an insertion, and areContentsTheSame is true for every
         * matched pair.
         */
        val MESSAGE_COMPARATOR = object : DiffUtil.ItemCallback<MessageList>() {
            override fun areItemsTheSame(oldItem: MessageList, newItem: MessageList): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MessageList, newItem: MessageList): Boolean =
                oldItem == newItem
        }
    }
}

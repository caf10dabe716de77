/*
 * A paged RecyclerView adapter that shows VideoList entries as either video rows or date separator
 * rows. getItemViewType uses the layout resource id as the view type, onCreateViewHolder picks the
 * holder class from it, and onBindViewHolder casts the holder to the matching class. The
 * comparator lets paging diff old and new pages, and the listener is handed to every video holder.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.ui.model.VideoList
import eu.tordario.prolepsis.ui.viewholders.DateSeparatorViewHolder
import eu.tordario.prolepsis.ui.viewholders.VideoViewHolder

class VideoAdapter(
    private val listener: (Int) -> Unit
) : PagingDataAdapter<VideoList, RecyclerView.ViewHolder>(VIDEO_COMPARATOR) {

    companion object {
        val VIDEO_COMPARATOR = object : DiffUtil.ItemCallback<VideoList>() {
            // Headers match by video id and separators match by date; a header and a separator
            // never match.
            override fun areItemsTheSame(oldItem: VideoList, newItem: VideoList): Boolean =
                    oldItem is VideoList.Header && newItem is VideoList.Header && oldItem.video.id == newItem.video.id
                        || oldItem is VideoList.Separator && newItem is VideoList.Separator && oldItem.date == newItem.date

            // Contents are compared with equals.
            override fun areContentsTheSame(oldItem: VideoList, newItem: VideoList): Boolean =
                    oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is VideoList.Header -> R.layout.list_item_video
            is VideoList.Separator -> R.layout.list_item_date_separator
            // Paging can return null for a placeholder that is not loaded yet, and such an item
            // has no view type.
            null -> throw UnsupportedOperationException("Unknown view")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = getItem(position)) {
            is VideoList.Separator -> {
                (holder as DateSeparatorViewHolder).bind(item.date)
            }
            is VideoList.Header -> {
                (holder as VideoViewHolder).bind(item.video)
            }
            // A null item binds nothing.
            null -> {}
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == R.layout.list_item_video) {
                VideoViewHolder.create(parent, listener)
            } else {
                DateSeparatorViewHolder.create(parent)
            }
}

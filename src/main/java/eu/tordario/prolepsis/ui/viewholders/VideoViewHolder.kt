/*
 * Shows one video row in a RecyclerView list. create inflates the row layout without attaching it
 * to the parent. bind fills the title, description, time and thumbnail from a VideoHeader. A click
 * on the row passes the bound video's id to the listener. The holder is reused across rows, so
 * bind resets every view it touches, including any pending thumbnail load.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.app.GlideApp
import eu.tordario.prolepsis.app.withProgress
import eu.tordario.prolepsis.core.util.asString
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.ListItemVideoBinding
import eu.tordario.prolepsis.ui.model.VideoHeader

class VideoViewHolder private constructor(
    private val binding: ListItemVideoBinding,
    listener: (videoId: Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(
            parent: ViewGroup,
            listener: (videoId: Int) -> Unit
        ): VideoViewHolder = VideoViewHolder(
                binding = ListItemVideoBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener = listener
            )
    }

    /**
     * Null until the first bind, so clicks before then do nothing.
     */
    private var videoId: Int? = null

    private val description by lazy { binding.description }
    private val time by lazy { binding.time }
    private val title by lazy { binding.title }
    private val thumbnail by lazy { binding.thumbnail }

    init {
        binding.root.setOnClickListener {
            // Reads videoId at click time, so the listener gets the video the holder currently
            // shows.
            videoId?.also(listener::invoke)
        }
    }

    fun bind(video: VideoHeader) {
        videoId = video.id
        description.text = video.description.orEmpty()
        time.text = video.date.asString("HH:mm")
        title.text = video.title
        // Cancels any load started for an earlier row, so its image cannot land in this reused
        // view.
        GlideApp.with(thumbnail).clear(thumbnail)
        thumbnail.setVisible(video.thumbnail != null)
        // Videos not yet viewed show their title and time in bold.
        title.setTypeface(null, if (video.viewed) Typeface.NORMAL else Typeface.BOLD)
        time.setTypeface(null, if (video.viewed) Typeface.NORMAL else Typeface.BOLD)
        if (video.thumbnail != null) {
            GlideApp.with(binding.thumbnail)
                .load(video.thumbnail)
                .withProgress(binding.root.context)
                .error(R.drawable.ic_broken_image)
                .into(binding.thumbnail)
        }
    }
}

/*
 * Serves as the load-state footer of a paged list. bind shows a progress indicator while loading;
 * in every other state it shows the retry button and the error text. Retry clicks go straight to
 * the supplied callback.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setVisible
import eu.tordario.prolepsis.databinding.ListItemFooterBinding

class FooterViewHolder private constructor(
    private val binding: ListItemFooterBinding,
    retry: () -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.retry.setOnClickListener { retry() }
    }

    fun bind(state: LoadState) {
        // The text is cleared outside the Error state, so a rebound footer drops any old message.
        // A null localizedMessage leaves the text empty.
        if (state is LoadState.Error) {
            binding.error.text = state.error.localizedMessage
        } else {
            binding.error.text = ""
        }
        // The retry button and error view are visible for both NotLoading and Error; only Loading
        // hides them.
        val isLoading = state is LoadState.Loading
        binding.progress.setVisible(isLoading)
        binding.retry.setVisible(!isLoading)
        binding.error.setVisible(!isLoading)
    }

    companion object {
        fun create(parent: ViewGroup, retry: () -> Unit): FooterViewHolder {
            val binding = ListItemFooterBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return FooterViewHolder(binding, retry)
        }
    }
}

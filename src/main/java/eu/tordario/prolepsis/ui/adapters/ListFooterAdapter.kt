package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import eu.tordario.prolepsis.ui.viewholders.FooterViewHolder

/**
 * Footer for paged lists: shows the append load state, and its retry button calls retry.
 */
class ListFooterAdapter(private val retry: () -> Unit) : LoadStateAdapter<FooterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterViewHolder =
        FooterViewHolder.create(parent, retry)

    override fun onBindViewHolder(holder: FooterViewHolder, loadState: LoadState) =
        holder.bind(loadState)
}

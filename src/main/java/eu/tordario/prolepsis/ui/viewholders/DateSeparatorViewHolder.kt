/*
 * Shows a date heading row whose layout root is a text view. bind writes the caller's string into
 * it as given, with no formatting done here.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.databinding.ListItemDateSeparatorBinding

class DateSeparatorViewHolder private constructor(val binding: ListItemDateSeparatorBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(date: String) {
        // An empty string leaves the separator blank.
        binding.root.text = date
    }

    companion object {
        fun create(parent: ViewGroup): DateSeparatorViewHolder {
            val binding = ListItemDateSeparatorBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DateSeparatorViewHolder(binding)
        }
    }
}

/*
 * Shows one row saying whether an entry marks a menstruation start or end, and reports taps on it.
 * create inflates the layout and sets a single click handler; bind stores the header id that later
 * taps report and picks the string resource from the starting flag.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.databinding.ListItemMenstruationBinding
import eu.tordario.prolepsis.ui.model.MenstruationHeader

class MenstruationViewHolder private constructor(
    binding: ListItemMenstruationBinding,
    listener: (Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Stays null before the first bind, so a tap on an unbound row is ignored.
     */
    private var id: Int? = null
    private val text = binding.text

    init {
        binding.root.setOnClickListener { id?.let(listener) }
    }

    fun bind(menstruation: MenstruationHeader) {
        id = menstruation.id
        if (menstruation.starting) {
            text.setText(R.string.menstruation_start)
        } else {
            text.setText(R.string.menstruation_end)
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int) -> Unit): MenstruationViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemMenstruationBinding.inflate(layoutInflater, parent, false)
            return MenstruationViewHolder(binding, listener)
        }
    }
}

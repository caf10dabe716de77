/*
 * Shows one radio-style answer row. update picks the checked or unchecked drawable from the item's
 * selected flag and sets the label text. A tap anywhere on the row calls the listener with the row
 * position and a null string, using the same listener signature as the text-input holder.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemAnswerRadioBinding
import eu.tordario.prolepsis.ui.model.QuestionList

class AnswerRadioViewHolder private constructor(
    binding: ListItemAnswerRadioBinding,
    listener: (Int, String?) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val radio: ImageView = binding.radio
    private val text: TextView = binding.text

    init {
        // The holder stores no item, so the listener must find the tapped answer from the
        // position. bindingAdapterPosition is NO_POSITION (-1) while the row is detached from its
        // adapter.
        binding.root.setOnClickListener {
            listener(bindingAdapterPosition, null)
        }
    }

    fun update(item: QuestionList.Radio) {
        // Both drawables are set explicitly on every update, so a recycled row never keeps the
        // previous answer's check state.
        radio.setImageResource(if (item.selected) R.drawable.ic_radio_checked else R.drawable.ic_radio_unchecked)
        text.setValue(item.text)
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int, String?) -> Unit): AnswerRadioViewHolder {
            val binding = ListItemAnswerRadioBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AnswerRadioViewHolder(binding, listener)
        }
    }
}

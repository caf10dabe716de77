/*
 * Provides the free-text answer row of a question list, where the inflated layout's root is itself
 * the EditText. Each edit goes to the listener with the row's adapter position, and update writes
 * the model's stored value back into the field on bind.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doOnTextChanged
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemAnswerInputBinding
import eu.tordario.prolepsis.ui.model.QuestionList

class AnswerInputViewHolder private constructor(
    binding: ListItemAnswerInputBinding,
    listener: (Int, String?) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val text: EditText = binding.root

    init {
        // The position is read when the text changes, not when the holder is created, so a
        // recycled holder reports the row it now shows. A TextWatcher also fires on text set from
        // code, so update can trigger this callback.
        text.doOnTextChanged { s, _, _, _ ->
            listener(bindingAdapterPosition, s?.toString())
        }
    }

    fun update(item: QuestionList.Input) {
        text.setValue(item.value)
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int, String?) -> Unit): AnswerInputViewHolder {
            val binding = ListItemAnswerInputBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return AnswerInputViewHolder(binding, listener)
        }
    }
}

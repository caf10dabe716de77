/*
 * Shows one question of a question list: create inflates the row layout, and update passes the
 * question text to setValue on the row.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemQuestionBinding
import eu.tordario.prolepsis.ui.model.QuestionList

class QuestionViewHolder private constructor(binding: ListItemQuestionBinding) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * The layout's root is the text view itself, and it is exposed publicly.
     */
    val text = binding.root

    fun update(item: QuestionList.Question) {
        text.setValue(item.text)
    }

    companion object {
        fun create(parent: ViewGroup): QuestionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemQuestionBinding.inflate(layoutInflater, parent, false)
            return QuestionViewHolder(binding)
        }
    }
}

/*
 * Presents a questionnaire as one flat list mixing question headers, text-input answers and radio
 * answers, each QuestionList subtype with its own layout and view holder. submitList diffs the
 * stored list against the new one and replaces it. That same stored list backs view types, binding
 * and click lookups. Input and radio holders report clicks with their position through
 * itemClicked, which resolves the row and forwards the question id, the answer id and a value to
 * the listener set by setOnItemSelected. Clicks are dropped until that setter is called.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.ui.model.QuestionList
import eu.tordario.prolepsis.ui.viewholders.AnswerInputViewHolder
import eu.tordario.prolepsis.ui.viewholders.AnswerRadioViewHolder
import eu.tordario.prolepsis.ui.viewholders.QuestionViewHolder

class QuestionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val questions = mutableListOf<QuestionList>()

    private class QuestionDiff(
        private val oldList: List<QuestionList>,
        private val newList: List<QuestionList>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Identity depends on the subtype. Questions match by id and answers by both question
            // id and answer id, and an item never matches an item of a different subtype.
            return when (oldItem) {
                is QuestionList.Question -> {
                    newItem is QuestionList.Question && newItem.id == oldItem.id
                }
                is QuestionList.Input -> {
                    newItem is QuestionList.Input && newItem.questionId == oldItem.questionId
                            && newItem.answerId == oldItem.answerId
                }
                is QuestionList.Radio -> {
                    newItem is QuestionList.Radio && newItem.questionId == oldItem.questionId
                            && newItem.answerId == oldItem.answerId
                }
            }
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Input content is compared only by its ids, so once an Input is matched the diff
            // never rebinds it. Questions also compare text, and radios also compare the selected
            // flag.
            return when (oldItem) {
                is QuestionList.Question -> {
                    newItem is QuestionList.Question
                            && newItem.id == oldItem.id
                            && newItem.text == oldItem.text
                }
                is QuestionList.Input -> {
                    newItem is QuestionList.Input && newItem.questionId == oldItem.questionId
                            && newItem.answerId == oldItem.answerId
                }
                is QuestionList.Radio -> {
                    newItem is QuestionList.Radio && newItem.questionId == oldItem.questionId
                            && newItem.answerId == oldItem.answerId
                            && newItem.selected == oldItem.selected
                }
            }
        }

    }

    /**
     * Stays null until setOnItemSelected is called; itemClicked passes question id, answer id and
     * value, in that order.
     */
    private var listener: ((Int, Int, String?) -> Unit)? = null

    fun setOnItemSelected(function: (Int, Int, String?) -> Unit) {
        listener = function
    }

    fun submitList(items: List<QuestionList>) {
        // The old snapshot is taken before the list is cleared; dispatching after the replacement
        // means the rebinds read the new items.
        val diff = QuestionDiff(oldList = this.questions.toList(), newList = items)
        questions.clear()
        questions.addAll(items)

        DiffUtil.calculateDiff(diff).dispatchUpdatesTo(this)
    }

    /**
     * Layout resource ids double as view types, and onCreateViewHolder maps them back; both must
     * list the same ids or creation throws.
     */
    override fun getItemViewType(position: Int): Int {
        return when (questions[position]) {
            is QuestionList.Question -> R.layout.list_item_question
            is QuestionList.Input -> R.layout.list_item_answer_input
            is QuestionList.Radio -> R.layout.list_item_answer_radio
        }
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.list_item_question -> QuestionViewHolder.create(parent)
            // Holders get itemClicked rather than the listener itself, so a listener set or
            // replaced after the holders were created still takes effect.
            R.layout.list_item_answer_input -> AnswerInputViewHolder.create(
                parent,
                this::itemClicked
            )
            R.layout.list_item_answer_radio -> AnswerRadioViewHolder.create(
                parent,
                this::itemClicked
            )
            else -> throw UnsupportedOperationException("Invalid view type $viewType for QuestionAdapter")
        }
    }

    /**
     * Each cast relies on onCreateViewHolder having built the holder for this row's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val item = questions[position]) {
            is QuestionList.Question -> (holder as QuestionViewHolder).update(item)
            is QuestionList.Input -> (holder as AnswerInputViewHolder).update(item)
            is QuestionList.Radio -> (holder as AnswerRadioViewHolder).update(item)
        }
    }

    private fun itemClicked(position: Int, value: String?) {
        // Ignore clicks on positions that no longer exist in the list.
        val item = questions.getOrNull(position) ?: return

        // Question headers have no click action. Radio clicks always pass null as the value,
        // whatever the holder sent, while input clicks pass the holder's value through.
        when (item) {
            is QuestionList.Question -> {
            }
            is QuestionList.Input -> listener?.invoke(item.questionId, item.answerId, value)
            is QuestionList.Radio -> listener?.invoke(item.questionId, item.answerId, null)
        }
    }
}

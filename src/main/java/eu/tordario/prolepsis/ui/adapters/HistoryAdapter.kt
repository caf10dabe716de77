/*
 * Paging adapter for a history list that mixes exam entries, menstruation entries and date
 * separators. HISTORY_COMPARATOR matches items only within the same subtype: entries by id,
 * separators by date. Each view type is a layout resource id, mapped back to a holder on creation.
 * Both entry holders report only an Int id, so the listener also gets a Boolean telling exam
 * (true) from menstruation (false).
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.ui.model.HistoryList
import eu.tordario.prolepsis.ui.viewholders.DateSeparatorViewHolder
import eu.tordario.prolepsis.ui.viewholders.ExamViewHolder
import eu.tordario.prolepsis.ui.viewholders.MenstruationViewHolder

class HistoryAdapter(private val listener : (Boolean, Int) -> Unit) :
    PagingDataAdapter<HistoryList, RecyclerView.ViewHolder>(HISTORY_COMPARATOR) {

    companion object {
        val HISTORY_COMPARATOR = object : DiffUtil.ItemCallback<HistoryList>() {
            // Because the subtype check comes first, an exam with id 5 and a menstruation with id
            // 5 are different items.
            override fun areItemsTheSame(oldItem: HistoryList, newItem: HistoryList): Boolean =
                (oldItem is HistoryList.Exam && newItem is HistoryList.Exam && oldItem.exam.id == newItem.exam.id) ||
                (oldItem is HistoryList.Menstruation && newItem is HistoryList.Menstruation && oldItem.menstruation.id == newItem.menstruation.id) ||
                        (oldItem is HistoryList.Separator && newItem is HistoryList.Separator && oldItem.date == newItem.date)

            // Matched items are rebound only when equals reports a difference.
            override fun areContentsTheSame(oldItem: HistoryList, newItem: HistoryList): Boolean =
                oldItem == newItem
        }
    }

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HistoryList.Exam -> R.layout.list_item_exam
        is HistoryList.Menstruation -> R.layout.list_item_menstruation
        is HistoryList.Separator -> R.layout.list_item_date_separator
        // A placeholder slot gives null here and throws, so this list must be paged without
        // placeholders.
        null -> throw UnsupportedOperationException("Unknown view")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // There is no else branch, so any other item type is left unbound.
        when {
            item is HistoryList.Separator -> (holder as DateSeparatorViewHolder).bind(item.date)
            item is HistoryList.Exam -> (holder as ExamViewHolder).bind(item.exam)
            item is HistoryList.Menstruation -> (holder as MenstruationViewHolder).bind(item.menstruation)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = when (viewType) {
        // Tapping an exam with id 7 calls listener(true, 7). A menstruation with id 7 calls
        // listener(false, 7).
        R.layout.list_item_exam -> ExamViewHolder.create(parent) { id -> listener(true, id) }
        R.layout.list_item_menstruation -> MenstruationViewHolder.create(parent) { id -> listener(false, id) }
        else -> DateSeparatorViewHolder.create(parent)
    }
}

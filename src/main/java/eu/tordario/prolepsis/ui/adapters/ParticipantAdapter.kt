/*
 * Lists participants and highlights a single selected participant. It keeps copies of both the
 * list and the selection so that each submitData call can diff the old state against the new one.
 * The selection counts toward whether a row changed, so moving the highlight rebinds the rows that
 * gained or lost it even when the participant objects are equal. The listener goes straight to
 * each created ParticipantViewHolder.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.ui.model.Participant
import eu.tordario.prolepsis.ui.viewholders.ParticipantViewHolder

class ParticipantAdapter(private val listener: (Int) -> Unit) :
    RecyclerView.Adapter<ParticipantViewHolder>() {

    private val participants = mutableListOf<Participant>()
    private var selected: Participant? = null

    class ParticipantDiffCallback(
        private val oldList: List<Participant>,
        private val oldSelected: Participant?,
        private val newList: List<Participant>,
        private val newSelected: Participant?
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Example: the selection moves from A to B while both lists stay the same. A's row is
            // true by the first clause and B's row by the second, so only those two rows are
            // reported as changed.
            val selectionChanged =
                (oldItem == oldSelected && newItem != newSelected) || (oldItem != oldSelected && newItem == newSelected)

            return oldItem == newItem && !selectionChanged
        }
    }

    fun submitData(participants: List<Participant>, selected: Participant?) {
        val oldList = this.participants.toList()
        // Must be read before this.selected is overwritten below, or the diff could not see a
        // change of selection.
        val oldSelected = this.selected

        this.participants.clear()
        this.participants.addAll(participants)
        this.selected = selected

        val diffUtilCallback =
            ParticipantDiffCallback(
                oldList,
                oldSelected,
                participants,
                this.selected
            )
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return participants.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ParticipantViewHolder {
        return ParticipantViewHolder.create(parent, listener)
    }

    override fun onBindViewHolder(holder: ParticipantViewHolder, position: Int) {
        val participant = participants[position]
        // The highlight is decided by equality with the stored selection, not by id, matching the
        // comparison in the diff.
        val isSelected = participant == selected
        holder.update(participant, isSelected)
    }
}

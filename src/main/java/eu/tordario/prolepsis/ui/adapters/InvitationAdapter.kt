/*
 * Shows invitations in a RecyclerView from an adapter-owned copy of the data. submitData swaps
 * that copy and animates the difference from the previous one, and onBindViewHolder reads the same
 * copy. The listener goes unchanged to each created InvitationViewHolder.
 */
package eu.tordario.prolepsis.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import eu.tordario.prolepsis.ui.model.Invitation
import eu.tordario.prolepsis.ui.viewholders.InvitationViewHolder

class InvitationAdapter(private val listener: (Int, Boolean) -> Unit) :
    RecyclerView.Adapter<InvitationViewHolder>() {

    private val invitations = mutableListOf<Invitation>()

    class InvitationDiffCallback(
        private val oldList: List<Invitation>,
        private val newList: List<Invitation>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        // Rows are matched by id, so an invitation whose other fields change is reported as an
        // updated row rather than a removal plus an insert.
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList[oldItemPosition]
            val newItem = newList[newItemPosition]

            // Uses Invitation equality; rows with equal ids but unequal data get a change
            // notification and are rebound.
            return oldItem == newItem
        }
    }

    fun submitData(invitations: List<Invitation>) {
        // The snapshot is required because the backing list is cleared next; without it the diff
        // would compare the new list with itself.
        val oldList = this.invitations.toList()
        this.invitations.clear()
        this.invitations.addAll(invitations)

        val diffUtilCallback = InvitationDiffCallback(oldList, invitations)
        val diffResult = DiffUtil.calculateDiff(diffUtilCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return invitations.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvitationViewHolder {
        return InvitationViewHolder.create(parent, listener)
    }

    override fun onBindViewHolder(holder: InvitationViewHolder, position: Int) {
        val invitation = invitations[position]
        holder.update(invitation)
    }
}

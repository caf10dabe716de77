/*
 * Builds and fills one selectable participant row of a RecyclerView. create inflates the layout,
 * and the constructor sets one click handler on the whole row; update stores the participant id
 * that taps report, shows name and email, and applies the selected flag.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemParticipantBinding
import eu.tordario.prolepsis.ui.model.Participant

class ParticipantViewHolder private constructor(
    binding: ListItemParticipantBinding,
    listener: (Int) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until update runs, so tapping an unbound row does nothing.
     */
    private var participantId: Int? = null
    private val name = binding.name
    private val email = binding.email

    init {
        binding.root.setOnClickListener { participantId?.let(listener) }
    }

    fun update(participant: Participant, selected: Boolean) {
        participantId = participant.id
        name.setValue(participant.name)
        email.setValue(participant.email)
        // Selection is set on the row and on both text views, so selector drawables or colours on
        // any of them follow the current selection.
        name.isSelected = selected
        itemView.isSelected = selected
        email.isSelected = selected
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int) -> Unit): ParticipantViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemParticipantBinding.inflate(layoutInflater, parent, false)
            return ParticipantViewHolder(binding, listener)
        }
    }
}

/*
 * Builds and fills one row of a RecyclerView list of invitations that has accept and reject
 * buttons. create inflates the row and the constructor wires both button listeners once; update
 * then stores the invitation id and passes sender and title to setValue. Each click therefore
 * reports the id bound at that moment, with true for accept and false for reject.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.core.widget.setValue
import eu.tordario.prolepsis.databinding.ListItemInvitationBinding
import eu.tordario.prolepsis.ui.model.Invitation

class InvitationViewHolder private constructor(
    binding: ListItemInvitationBinding,
    listener: (Int, Boolean) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Null until update runs, so a click on a row that was never bound calls no listener.
     */
    private var invitationId: Int? = null
    private val from = binding.from
    private val title = binding.title
    private val accept = binding.accept
    private val reject = binding.reject

    init {
        accept.setOnClickListener { invitationId?.let { listener(it, true) } }
        reject.setOnClickListener { invitationId?.let { listener(it, false) } }
    }

    fun update(invitation: Invitation) {
        invitationId = invitation.id
        from.setValue(invitation.from)
        title.setValue(invitation.title)
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int, Boolean) -> Unit): InvitationViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ListItemInvitationBinding.inflate(layoutInflater, parent, false)
            return InvitationViewHolder(binding, listener)
        }
    }
}

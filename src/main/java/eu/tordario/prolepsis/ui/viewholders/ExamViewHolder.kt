/*
 * Renders one exam-history row. bind keeps the exam id for clicks, maps the history type to a
 * localized label, and copies the description. It then shows a check icon for completed exams and
 * a pending icon otherwise. A tap reports only the stored id, so the listener has to fetch the
 * exam itself.
 */
package eu.tordario.prolepsis.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import eu.tordario.prolepsis.R
import eu.tordario.prolepsis.core.widget.setRes
import eu.tordario.prolepsis.data.model.HistoryType
import eu.tordario.prolepsis.data.model.Status
import eu.tordario.prolepsis.databinding.ListItemExamBinding
import eu.tordario.prolepsis.ui.model.ExamHeader

class ExamViewHolder private constructor(
    binding: ListItemExamBinding,
    listener: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    private val type: TextView = binding.type
    private val description: TextView = binding.description
    private val status: ImageView = binding.status
    /**
     * This stays null until bind, so a tap before binding is ignored.
     */
    private var id: Int? = null

    init {
        binding.root.setOnClickListener {
            id?.let { listener(it) }
        }
    }

    fun bind(exam: ExamHeader) {
        id = exam.id
        // Only MRI, ultrasound, mammography and self-exam get a label.
        when (exam.type) {
            HistoryType.MRI -> type.setRes(R.string.mri)
            HistoryType.UltraSound -> type.setRes(R.string.ultrasound)
            HistoryType.Mammography -> type.setRes(R.string.mammography)
            HistoryType.SelfExam -> type.setRes(R.string.self_exam)
            else -> type.text = ""
        }
        description.text = exam.description
        // Every status except Completed, including unknown ones, shows the pending icon.
        if (exam.status == Status.Completed) {
            status.setImageResource(R.drawable.ic_check)
        } else {
            status.setImageResource(R.drawable.ic_pending)
        }
    }

    companion object {
        fun create(parent: ViewGroup, listener: (Int) -> Unit): ExamViewHolder {
            val binding = ListItemExamBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return ExamViewHolder(binding, listener)
        }
    }
}

package eu.tordario.prolepsis.logic.model

import eu.tordario.prolepsis.data.model.ExamType
import eu.tordario.prolepsis.data.model.Status
import eu.tordario.prolepsis.ui.model.Exam
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * An id of zero or below stands for an exam not saved yet.
 */
@Parcelize
data class ExamData(
        override val id: Int,
        override val type: ExamType,
        override val date: Date,
        override val description: String,
        override val status: Status)
    : Exam

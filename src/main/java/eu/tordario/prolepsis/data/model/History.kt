/*
 * Private string constants naming the exam kinds, the two statuses and the menstruation code used
 * in history data.
 */
package eu.tordario.prolepsis.data.model

//  Value alternatives used in the history data
private const val SELF_EXAM_VALUE = "SELF EXAM"
private const val MRI_VALUE = "MRI"
private const val ULTRASOUND_VALUE = "ULTRASOUND"
private const val MAMMOGRAPHY_VALUE = "MAMMOGRAPHY"
private const val COMPLETED_VALUE = "COMPLETED"
private const val PENDING_VALUE = "PENDING"
private const val MENSTRUATION_VALUE = "0"

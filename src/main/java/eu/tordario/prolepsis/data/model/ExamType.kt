/*
 * Lists the exam kinds, each with a label; SelfExam's label contains a space.
 */
package eu.tordario.prolepsis.data.model

enum class ExamType(val value: String) {
    MRI("MRI"),

    UltraSound("ULTRASOUND"),

    Mammography("MAMMOGRAPHY"),

    SelfExam("SELF EXAM")
}

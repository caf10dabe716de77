/*
 * Lists the kinds of history entry, each paired with its string value, such as "0" for
 * menstruation.
 */
package eu.tordario.prolepsis.data.model

enum class HistoryType(val value: String) {
    Menstruation("0"),
    MRI ("MRI"),
    UltraSound ("ULTRASOUND"),
    Mammography ("MAMMOGRAPHY"),
    SelfExam ("SELF EXAM"),
}

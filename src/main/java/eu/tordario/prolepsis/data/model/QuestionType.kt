package eu.tordario.prolepsis.data.model

/**
 * Identifies the type of the question.
 */
enum class QuestionType(val value: String) {
  /**
   * Constant names differ from their value strings: Input carries SINGLE, Radio carries MULTIPLE.
   */
  Input("SINGLE"),
  Radio("MULTIPLE")
}

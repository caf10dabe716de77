/*
 * Declares two private string constants, readable only within this file.
 */
package eu.tordario.prolepsis.data.model

private const val QUESTION_INPUT = "SINGLE"

private const val QUESTION_RADIO = "MULTIPLE"

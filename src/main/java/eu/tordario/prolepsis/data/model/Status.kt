/*
 * Pairs each status constant with the exact uppercase string used as its value.
 */
package eu.tordario.prolepsis.data.model

enum class Status(val value: String) {
  Pending("PENDING"),
  Completed("COMPLETED")
}

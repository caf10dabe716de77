/*
 * Lists countries, each with a fixed integer value: Other is 0 and the rest run from 1 to 28 in
 * alphabetical order.
 */
package eu.tordario.prolepsis.data.model

/**
 * Each value equals its entry's ordinal here, but it is stored apart from the ordinal.
 */
enum class Country(
    val value: Int
) {
    Other(0),
    Austria(1),
    Belgium(2),
    Bulgaria(3),
    Croatia(4),
    Cyprus(5),
    Czechia(6),
    Denmark(7),
    Estonia(8),
    Finland(9),
    France(10),
    Germany(11),
    Greece(12),
    Hungary(13),
    Ireland(14),
    Italy(15),
    Latvia(16),
    Lithuania(17),
    Luxembourg(18),
    Malta(19),
    Netherlands(20),
    Poland(21),
    Portugal(22),
    Romania(23),
    Slovakia(24),
    Slovenia(25),
    Spain(26),
    Sweden(27),
    UnitedKingdom(28)
}

/*
 * Video source kinds that VideoData holds and parcels by constant name.
 */
package eu.tordario.prolepsis.logic.model

enum class VideoType {
    Link,
    Youtube,
    DailyMotion,
}

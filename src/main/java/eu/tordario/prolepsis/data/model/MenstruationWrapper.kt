/*
 * An envelope whose single JSON key, menstruation, holds one non-null MenstruationEntity.
 */
package eu.tordario.prolepsis.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MenstruationWrapper(
    @field:Json(name = "menstruation")
    val menstruation: MenstruationEntity
)

package registration.state

import com.squareup.moshi.Json

/**
 * An enum defining the registration states
 */
enum class RegistrationState {
    /**
     * Each JSON name equals its constant's name, so the serialized form matches the enum names.
     */
    @Json(name = "UNAVAILABLE") UNAVAILABLE,
    @Json(name = "NO_TOKEN") NO_TOKEN,
    @Json(name = "GENERATED") GENERATED,
    @Json(name = "SYNCING") SYNCING,
    @Json(name = "SYNCED") SYNCED
}

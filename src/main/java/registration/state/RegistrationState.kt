package registration.state

/**
 * An enum defining the registration states
 */
internal enum class RegistrationState {
    /**
     * Each annotated name repeats its constant's name exactly.
     */
    @r.e.a.n_2(name = "UNAVAILABLE") UNAVAILABLE,
    @r.e.a.n_2(name = "NO_TOKEN") NO_TOKEN,
    @r.e.a.n_2(name = "GENERATED") GENERATED,
    @r.e.a.n_2(name = "SYNCING") SYNCING,
    @r.e.a.n_2(name = "SYNCED") SYNCED
}

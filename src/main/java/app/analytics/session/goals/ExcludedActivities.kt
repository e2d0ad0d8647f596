package app.analytics.session.goals

/**
 * Simple class names of the activities the session flow leaves out.
 */
object ExcludedActivities {
    var activities: List<String> = listOf()
}

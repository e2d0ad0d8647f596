package app.analytics.session.goal

/**
 * The kinds of goal; each name is the "goal_type" label of its goals' JSON.
 */
enum class GoalType { ACTIVITY_REACH, FRAGMENT_REACH, BUTTON_CLICK }

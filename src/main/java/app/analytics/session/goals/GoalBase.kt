package app.analytics.session.goals

/**
 * A session goal, read from JSON as the subtype its "goal_type" names.
 */
abstract class GoalBase

/*
 * Three goal kinds on GoalBase, adding no members of their own.
 */
package co.brimevio.plus.analytics.goal

import app.analytics.session.goals.GoalBase

class ActivityReachGoal : GoalBase()

class FragmentReachGoal : GoalBase()

class ButtonClickGoal : GoalBase()

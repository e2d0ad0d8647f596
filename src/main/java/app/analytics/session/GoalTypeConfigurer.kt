/*
 * Adds to a Moshi builder a polymorphic adapter factory for GoalBase that picks the concrete goal
 * class from the "goal_type" JSON field. Each of three GoalType values, as its string form, maps
 * to one goal class and its subtype object. SessionModule hands this object to
 * MoshiProvider.enhance.
 */
package app.analytics.session

import app.analytics.session.goal.GoalType
import app.analytics.session.goals.ActivityReachSubtype
import app.analytics.session.goals.ButtonClickSubtype
import app.analytics.session.goals.FragmentReachSubtype
import app.analytics.session.goals.GoalBase
import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.goal.ButtonClickGoal
import co.brimevio.plus.analytics.goal.FragmentReachGoal
import co.brimevio.plus.utils.moshi.RuntimeJsonAdapterFactory
import com.squareup.moshi.Moshi

internal object GoalTypeConfigurer : (Moshi.Builder) -> Unit {
    override fun invoke(builder: Moshi.Builder) {
        builder.apply {
            val goalFactory = RuntimeJsonAdapterFactory.of(
                    GoalBase::class.java, "goal_type")
            // The wire label is GoalType's toString(), so renaming a constant or overriding
            // toString changes which JSON values match.
            goalFactory.registerSubtype(GoalType.ACTIVITY_REACH.toString(), ActivityReachGoal::class.java, ActivityReachSubtype)
            goalFactory.registerSubtype(GoalType.FRAGMENT_REACH.toString(), FragmentReachGoal::class.java, FragmentReachSubtype)
            goalFactory.registerSubtype(GoalType.BUTTON_CLICK.toString(), ButtonClickGoal::class.java, ButtonClickSubtype)
            builder.add(goalFactory)
        }
    }
}

/*
 * Three function objects, each turning a Moshi instance into the JSON adapter of one goal class: a
 * caller passes its Moshi and gets an adapter for ActivityReachGoal, FragmentReachGoal or
 * ButtonClickGoal.
 */
package app.analytics.session.goals

import co.brimevio.plus.analytics.goal.ActivityReachGoal
import co.brimevio.plus.analytics.goal.ButtonClickGoal
import co.brimevio.plus.analytics.goal.FragmentReachGoal
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * The adapter of each goal subtype, made from the Moshi that reads goals.
 */
object ActivityReachSubtype : (Moshi) -> JsonAdapter<ActivityReachGoal> {
    /**
     * Each call asks the given moshi anew, so the adapter follows that instance's registered
     * adapters.
     */
    override fun invoke(moshi: Moshi): JsonAdapter<ActivityReachGoal> = moshi.adapter(ActivityReachGoal::class.java)
}

object FragmentReachSubtype : (Moshi) -> JsonAdapter<FragmentReachGoal> {
    override fun invoke(moshi: Moshi): JsonAdapter<FragmentReachGoal> = moshi.adapter(FragmentReachGoal::class.java)
}

object ButtonClickSubtype : (Moshi) -> JsonAdapter<ButtonClickGoal> {
    override fun invoke(moshi: Moshi): JsonAdapter<ButtonClickGoal> = moshi.adapter(ButtonClickGoal::class.java)
}

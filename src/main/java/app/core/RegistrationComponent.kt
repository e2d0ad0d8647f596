package app.core

import android.content.Context
import app.post.topic.TopicManager
import app.task.worker.TaskScheduler

/**
 * What registration needs: the app's context, the task scheduler and the topics.
 */
class RegistrationComponent(val context: Context, val taskScheduler: TaskScheduler, val topics: TopicManager)

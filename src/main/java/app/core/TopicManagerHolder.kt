/*
 * Wraps a TopicManager instance so it can be passed around as one holder.
 */
package app.core

import app.post.topic.TopicManager

class TopicManagerHolder(
	val topicManager: TopicManager
)

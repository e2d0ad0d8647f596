package app.core

/**
 * Holds a single TopicManager reference and adds no behavior of its own.
 */
class TopicManagerHolder(
	val topicManager: TopicManager
)

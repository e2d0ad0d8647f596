package app.task

/**
 * Marker interface without members.
 */
interface TaskType

/*
 * Declares ConfigObserver as an empty marker interface with no members.
 */
package app.task

interface ConfigObserver

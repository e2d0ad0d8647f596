/*
 * Empty marker interface, implemented here by DebugParamProvider and passed to ConfigFilter.
 */
package app.task

interface ConfigParam

/*
 * A marker interface with no members, implemented by UserInfo.
 */
package app.event.info;

public interface EventInfo {
}

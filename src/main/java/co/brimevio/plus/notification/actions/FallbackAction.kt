package co.brimevio.plus.notification.actions

/**
 * The action of a message whose own action could not be read.
 */
class FallbackAction

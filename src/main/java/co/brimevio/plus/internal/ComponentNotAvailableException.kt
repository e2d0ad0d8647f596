package co.brimevio.plus.internal

/**
 * Its message names the missing component, e.g. "core".
 */
class ComponentNotAvailableException(component: String) :
    BrimevioException("Brimevio component $component is not available")

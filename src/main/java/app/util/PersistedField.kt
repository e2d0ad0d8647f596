/*
 * Runtime-retained annotation, itself marked with Qualifier, so reflection can see it.
 */
package app.util

import app.annotation.Qualifier

@Retention(AnnotationRetention.RUNTIME)
@Qualifier
annotation class PersistedField

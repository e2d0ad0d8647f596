package app.annotation

/**
 * Marks an annotation that tells apart values of one type.
 */
@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Qualifier

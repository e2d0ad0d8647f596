package n.a.a.init

/**
 * Specifies the name of the module, the class to be initialized and names of the dependencies for the
 * module
 */
class ModuleSpec(val name: String, val initializerClass: String, val dependencies: List<String>)

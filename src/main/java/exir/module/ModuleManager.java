/*
 * Declares an empty public class with no fields, constructors or methods beyond the default.
 */
package exir.module;

public class ModuleManager {

}

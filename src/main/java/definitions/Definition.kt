/*
 * A named definition; the registry uses the name as its key.
 */
package definitions

class Definition(val name: String)

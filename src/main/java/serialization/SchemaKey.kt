/*
 * Identifies a schema by name.
 */
package serialization

class SchemaKey(val name: String)

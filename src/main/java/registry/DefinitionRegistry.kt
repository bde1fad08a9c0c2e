/*
 * Registers definitions by name and keeps the first one given for each name.
 */
package registry

import definitions.Definition

class DefinitionRegistry {
    private val definitions = HashMap<String, Definition>()

    /** False when a definition of that name is held already. */
    fun add(definition: Definition): Boolean = definitions.putIfAbsent(definition.name, definition) == null
}

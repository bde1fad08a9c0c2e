/*
 * A spec wraps a factory that builds an object, possibly null, from a container.
 */
package components

import adapter.bridge.RuntimeContainer

fun interface ComponentFactory {
    fun build(container: RuntimeContainer): Any?
}

class ComponentSpec(val factory: ComponentFactory)

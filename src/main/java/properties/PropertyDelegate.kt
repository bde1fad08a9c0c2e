/*
 * Its operator methods let an implementation back a mutable property through Kotlin's by
 * delegation.
 */
package properties

import kotlin.reflect.KProperty

interface PropertyDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>): Any?

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: Any?)
}

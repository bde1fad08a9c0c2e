/*
 * Map helpers: a presized hash map, a natural-order comparator, and a map that makes and stores a
 * fresh list for each key on its first read.
 */
package maps

import java.util.AbstractMap

class MapKind(val type: Int)

object Maps {
    /**
     * Sized for the 0.75 load factor: 12 expected entries give 17, so 12 puts need no resize.
     */
    fun withExpectedSize(expectedSize: Int) = HashMap<Any?, Any?>(expectedSize * 4 / 3 + 1)
}

object Orderings {
    @Suppress("UNCHECKED_CAST")
    val NATURAL = Comparator<Any?> { a, b -> (a as Comparable<Any?>).compareTo(b) }
}

/** Gives each key its own new list. */
class ValueFactory {
    fun create(): Any = ArrayList<Any?>()
}

/** A map whose missing values are made by [factory] and then kept. */
@Suppress("UNCHECKED_CAST")
class FactoryMap private constructor(private val map: MutableMap<Any?, Any?>) : MutableMap<Any?, Any?> by map {
    constructor(map: AbstractMap<*, *>) : this(map as MutableMap<Any?, Any?>)

    /**
     * Must be set before the first get, or reading the lateinit property throws.
     */
    lateinit var factory: ValueFactory

    /**
     * A read of a new key also stores the new value, so get grows the map.
     */
    override fun get(key: Any?): Any? = map.getOrPut(key) { factory.create() }
}

package app.notification

import android.net.Uri
import cache.DiskCache
import cache.Editor
import cache.Entry
import definitions.Definition
import java.lang.ref.WeakReference
import java.nio.file.Files
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import maps.MapKind
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import serialization.SchemaKey
import text.Splitter

@RunWith(RobolectricTestRunner::class)
class ValueRolesTest {
    private val delegate = NotificationParams(0, false)
    private var held: Any? by delegate

    @Test
    fun delegatedPropertyHoldsItsValueWeakly() {
        val value = StringBuilder("v")
        held = value
        // The local value keeps the object strongly reachable, so the weak reference cannot be
        // cleared before this read.
        assertSame(value, held)
        assertTrue(delegate.target is WeakReference<*>)
        held = null
        assertNull(held)
    }

    @Test
    fun urlValueType() {
        val type = NotificationParams(25)
        assertSame(Uri.EMPTY, type.getUri())
        // isUri checks the type, so a String with the same text fails.
        assertTrue(type.isUri(Uri.parse("https://example.com")))
        assertFalse(type.isUri("https://example.com"))
    }

    @Test
    fun registersDefinitionsOncePerName() {
        val registry = NotificationParams(0)
        registry.register(Definition("a"))
        registry.register(Definition("b"))
        assertThrows(IllegalStateException::class.java) { registry.register(Definition("a")) }
    }

    @Test
    fun mapsFillMissingValuesFromTheFactory() {
        val map = NotificationParams(MapKind(1), 0).createMap()
        val list = map["b"]
        assertTrue(list is ArrayList<*>)
        assertSame(list, map["b"])
        map["c"]; map["a"]
        // A missing key gets a new ArrayList that is kept, so a second read returns the same list.
        // The keys come back sorted, not in the insertion order b, c, a.
        assertEquals(listOf("a", "b", "c"), map.keys.toList())
        NotificationParams(MapKind(0), 0).createMap()[Any()]
        // The kind 1 map throws ClassCastException for a plain Any() key, while the kind 0 map
        // above accepts one.
        assertThrows(ClassCastException::class.java) { map[Any()] }
    }

    @Test
    fun diskCacheCommitsTheEdit() {
        val cache = DiskCache(Files.createTempDirectory("cache").toFile())
        val editor = Editor(cache, Entry("k"))
        editor.file.writeText("hello")
        assertEquals("hello", NotificationParams(editor, 0).getCache()!!.item.readText())
        assertNull(NotificationParams(Editor(cache, Entry("unwritten")), 0).getCache())
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun schemaByDescriptorAndKey() {
        val params = NotificationParams(5)
        val descriptor = PrimitiveSerialDescriptor("d", PrimitiveKind.STRING)
        val key = SchemaKey("names")
        (params.target as MutableMap<SerialDescriptor, Map<SchemaKey, Any>>)[descriptor] = mapOf(key to "schema")
        assertEquals("schema", params.getSchema(descriptor, key))
        assertNull(params.getSchema(descriptor, SchemaKey("other")))
        assertNull(params.getSchema(PrimitiveSerialDescriptor("e", PrimitiveKind.INT), key))
    }

    @Test
    fun splitsBetweenSeparators() {
        val pieces = NotificationParams(0).split(Splitter(", "), "a, b, , c")
        assertEquals("a", pieces.next())
        // next() took the first piece, and the empty text between adjacent separators is kept as a
        // piece.
        assertEquals(listOf("b", "", "c"), pieces.asSequence().toList())
    }
}

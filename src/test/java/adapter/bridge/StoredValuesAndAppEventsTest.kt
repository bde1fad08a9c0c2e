/*
 * Checks how CallbackAdapter declares stored values from an in-memory raw JSON table, with
 * caching, typing, expiry and error reporting, and how initAppEvents starts automatic app events
 * at most once. Rows are stored as JSON text under "stored_value_" plus the name, and failures are
 * expected in the shared ErrorCollector instead of being thrown.
 */
package adapter.bridge

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.net.Uri
import appevents.AutoAppEventsLogger
import com.facebook.d0_2
import com.facebook.internal.p_2
import crashshield.CrashShield
import errors.ErrorCollector
import model.RawJson
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import rawjson.RawJsonRepository
import rawjson.RawJsonStorage
import rawjson.StorageException
import storedvalues.StoredValueException
import storedvalues.StoredValuesController

@RunWith(RobolectricTestRunner::class)
class StoredValuesAndAppEventsTest {
    /**
     * create(null) gives an in-memory database, new for each test instance, and RawJsonStorage
     * makes its table in it.
     */
    private val db = SQLiteDatabase.create(null)
    private val repository = RawJsonRepository(RawJsonStorage(db))
    private val errors = ErrorCollector()

    private fun store(name: String, json: String) =
        db.insert(RawJsonStorage.TABLE, null, ContentValues().apply { put("id", "stored_value_$name"); put("data", json) })

    /**
     * lazyOf hands over the repository already built, so the test and the controller share one
     * cache.
     */
    private fun declare(name: String) =
        CallbackAdapter(0, RuntimeContainer(StoredValuesController(lazyOf(repository))), errors).declareStoredValue(name)

    private fun rows() = db.rawQuery("SELECT id FROM raw_json", null).use { it.count }

    @Test
    fun declaresAStoredValueAndCachesIt() {
        store("greeting", """{"type": "string", "value": "hi"}""")
        assertEquals("hi", declare("greeting"))
        assertEquals("hi", repository.cache["stored_value_greeting"]!!.data!!.getString("value"))
        db.delete(RawJsonStorage.TABLE, null, null)
        // With the table emptied, this second declare can only be answered from the repository
        // cache that the first one filled.
        assertEquals("hi", declare("greeting"))
        // A value that was never stored gives null and logs no error.
        assertNull(declare("missing"))
        assertTrue(errors.errors.isEmpty())
    }

    @Test
    fun readsValueAsItsTypeSays() {
        store("i", """{"type": "integer", "value": 5}""")
        store("b", """{"type": "boolean", "value": true}""")
        store("n", """{"type": "number", "value": 1.5}""")
        store("c", """{"type": "color", "value": "#FF0000"}""")
        store("u", """{"type": "url", "value": "https://example.com/a"}""")
        // Each type gives its own Kotlin value: integer a Long, number a Double, color the int
        // from parseColor, and url a Uri.
        assertEquals(listOf(5L, true, 1.5, Color.RED, Uri.parse("https://example.com/a")), listOf("i", "b", "n", "c", "u").map { declare(it) })
    }

    @Test
    fun expiredValuesAreDeleted() {
        val expired = """{"type": "string", "value": "old", "expiration_time": 1000}"""
        store("old", expired)
        store("kept", """{"type": "string", "value": "new", "expiration_time": ${Long.MAX_VALUE}}""")
        repository.cache["stored_value_old"] = RawJson("stored_value_old", JSONObject(expired))
        // The expired value is rejected even though the cache holds it, and both its row and its
        // cache entry are removed, which leaves only kept.
        assertNull(declare("old"))
        assertEquals(1, rows())
        assertFalse(repository.cache.containsKey("stored_value_old"))
        assertEquals("new", declare("kept"))
        // The trigger makes every delete fail; the expired value is still withheld, and the failed
        // delete is logged as a StorageException.
        db.execSQL("CREATE TRIGGER keep BEFORE DELETE ON raw_json BEGIN SELECT RAISE(ABORT, 'kept'); END")
        store("old", expired)
        assertNull(declare("old"))
        db.execSQL("DROP TABLE raw_json")
        repository.cache["stored_value_old"] = RawJson("stored_value_old", JSONObject(expired))
        // With the table gone, declaring the cached expired value again fails in storage and gives
        // the second StorageException counted below.
        assertNull(declare("old"))
        assertEquals(2, errors.errors.count { it is StorageException })
    }

    @Test
    fun badDeclarationsAreLogged() {
        store("t", """{"type": "date", "value": "x"}""")
        store("v", """{"type": "string"}""")
        store("s", """{"type": "String", "value": "x"}""")
        store("e", """{"type": "string", "value": "x", "expiration_time": "soon"}""")
        // Type names are matched exactly, so "String" fails just like "date"; a missing value and
        // a non-numeric expiration time fail with the JSON library's message, and all four are
        // logged as StoredValueException.
        assertNull(declare("t"))
        assertNull(declare("v"))
        assertNull(declare("s"))
        assertNull(declare("e"))
        assertEquals(
            listOf(
                "Stored value 't' declaration failed because of unknown type 'date'",
                "Stored value 'v' declaration failed: No value for value",
                "Stored value 's' declaration failed because of unknown type 'String'",
                "Stored value 'e' declaration failed: Value soon at expiration_time of type java.lang.String cannot be converted to long"
            ), errors.errors.map { (it as StoredValueException).message }
        )
    }

    @Test
    fun storageErrorsAreLogged() {
        db.execSQL("DROP TABLE raw_json")
        // Reading from a dropped table gives null and exactly one StorageException.
        assertNull(declare("x"))
        assertTrue(errors.errors.single() is StorageException)
        db.close()
        assertNull(declare("x"))
        // After close, the error message should begin with the context and the set of ids it tried
        // to read.
        assertTrue(errors.errors[1].message!!.startsWith("Read raw jsons with ids: [stored_value_x]"))
    }

    /**
     * The messages logged under the AutoAppEventsLogger tag, as AppIdTask writes them.
     */
    private fun started() = ShadowLog.getLogsForTag("AutoAppEventsLogger").map { it.msg }

    @Test
    fun appEventsStartOnceWhenEnabled() {
        d0_2.a.initialized = true
        CallbackAdapter(0, p_2(false), "app").initAppEvents()
        d0_2.g.autoLogAppEvents = false
        CallbackAdapter(0, p_2(true), "app").initAppEvents()
        // Neither p_2(false) nor a cleared d0_2.g.autoLogAppEvents should start anything.
        assertTrue(started().isEmpty())
        d0_2.g.autoLogAppEvents = true
        CallbackAdapter(0, p_2(true), "app").initAppEvents()
        CallbackAdapter(0, p_2(true), "app").initAppEvents()
        // Two enabled calls log the start only once, so isStarted blocks a second start.
        assertEquals(listOf("Automatic app events started for app"), started())
        AutoAppEventsLogger.isStarted = false
        d0_2.a.initialized = false
        CallbackAdapter(0, p_2(true), "app").initAppEvents()
        // With d0_2.a.initialized false, the call ends in CrashShield: d0_2's class is marked as
        // crashing and isStarted stays false.
        assertTrue(CrashShield.isCrashing(d0_2::class.java))
        assertFalse(AutoAppEventsLogger.isStarted)
    }
}

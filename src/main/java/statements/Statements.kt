/*
 * Defines statements as units of database work; the simple one either passes a cursor over all raw
 * JSON rows to a reader or deletes rows one id at a time.
 */
package statements

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import rawjson.RawJsonStorage.Companion.TABLE

fun interface Statement {
    fun execute(db: SQLiteDatabase)
}

/** kind 1 runs the reader [payload] over the stored rows; kind 0 deletes the rows whose ids [payload] holds. */
class SimpleStatement(private val payload: Any?, private val kind: Int) : Statement {
    @Suppress("UNCHECKED_CAST")
    override fun execute(db: SQLiteDatabase) {
        when (kind) {
            // use closes the cursor once the reader returns or throws.
            1 -> db.query(TABLE, arrayOf("id", "data"), null, null, null, null, null).use { (payload as (Cursor) -> Unit)(it) }
            else -> for (id in payload as Collection<String>) db.delete(TABLE, "id = ?", arrayOf(id))
        }
    }
}

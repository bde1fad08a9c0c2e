/*
 * Stores raw JSON rows keyed by id in SQLite: the storage makes its table, reads rows for a set of
 * ids and wraps failures as StorageException, and the repository adds an in-memory cache keyed by
 * id.
 */
package rawjson

import android.database.sqlite.SQLiteDatabase
import model.RawJson
import org.json.JSONObject
import statements.StatementExecutor

enum class ErrorPolicy { ABORT_TRANSACTION, SKIP_ELEMENT }

class StorageException(message: String?, cause: Throwable?) : Exception(message, cause)

class LoadResult(val resultData: List<RawJson>, val errors: List<StorageException>) {
    companion object {
        val EMPTY = LoadResult(emptyList(), emptyList())
    }
}

/** Keeps raw JSONs by id in one table of [db], which it creates. */
class RawJsonStorage(val db: SQLiteDatabase) {
    val statementExecutor = StatementExecutor(db)

    init {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (id TEXT PRIMARY KEY, data TEXT NOT NULL)")
    }

    fun readRawJsons(ids: Set<String>): List<RawJson> {
        // One placeholder per id keeps the ids out of the SQL text; the ids a and b give "id IN
        // (?, ?)".
        val selection = "id IN (" + ids.joinToString { "?" } + ")"
        return db.query(TABLE, arrayOf("id", "data"), selection, ids.toTypedArray(), null, null, null).use {
            val result = ArrayList<RawJson>()
            // Rows come back in cursor order, not id order, and data that is not valid JSON makes
            // the JSONObject constructor throw.
            while (it.moveToNext()) result.add(RawJson(it.getString(0), JSONObject(it.getString(1))))
            result
        }
    }

    companion object {
        const val TABLE = "raw_json"

        /**
         * The message joins the context to the cause's message, for example "Read: no such table",
         * and keeps the cause.
         */
        fun wrapError(storage: RawJsonStorage, exception: Exception, message: String) =
            StorageException("$message: ${exception.message}", exception)
    }
}

class RawJsonRepository(val storage: RawJsonStorage) {
    val cache = HashMap<String, RawJson>()

    companion object {
        // Errors that are already StorageException pass through; any other error is wrapped with
        // its own message and cause.
        fun toStorageExceptions(errors: List<Exception>) = errors.map { it as? StorageException ?: StorageException(it.message, it) }
    }
}

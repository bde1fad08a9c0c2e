/*
 * Reads a cursor and adds each row's first-column value to a shared set when the predicate accepts
 * it; under a kind-1 SimpleStatement that column is the id, because that query asks for id before
 * data.
 */
package statements

import android.database.Cursor

/** Reads stored rows and collects the ids that the predicate matches. */
class MatchingIdsReader(
    private val storage: Any?,
    private val predicate: (String) -> Boolean,
    private val ids: MutableSet<String>,
    private val kind: Int
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        while (cursor.moveToNext()) cursor.getString(0).let { if (predicate(it)) ids.add(it) }
    }
}

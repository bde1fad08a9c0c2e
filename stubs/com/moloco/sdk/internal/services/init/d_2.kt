// Stand-in (under a Moloco SDK name) for the stored row reader: collects the ids of the rows that the predicate matches.
package com.moloco.sdk.internal.services.init

import android.database.Cursor

class d_2(
    private val storage: Any?,
    private val predicate: (String) -> Boolean,
    private val ids: MutableSet<String>,
    private val kind: Int
) : (Cursor) -> Unit {
    override fun invoke(cursor: Cursor) {
        while (cursor.moveToNext()) cursor.getString(0).let { if (predicate(it)) ids.add(it) }
    }
}

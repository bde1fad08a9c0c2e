// Stand-in (under a Smaato SDK name) for the statement executor: runs statements in one transaction.
package com.smaato.sdk.core.remoteconfig.global

import android.database.sqlite.SQLiteDatabase
import rawjson.ErrorPolicy
import statements.Statement

class e(private val db: SQLiteDatabase) {
    class Result(val a: List<Exception>)

    /** ABORT_TRANSACTION rolls all back at the first failure; SKIP_ELEMENT goes on. */
    fun n(policy: ErrorPolicy, vararg statements: Statement): Result {
        val failures = ArrayList<Exception>()
        db.beginTransaction()
        try {
            for (statement in statements) {
                try {
                    statement.execute(db)
                } catch (ex: Exception) {
                    failures.add(ex)
                    if (policy == ErrorPolicy.ABORT_TRANSACTION) return Result(failures)
                }
            }
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return Result(failures)
    }
}

/*
 * Runs statements inside one database transaction and reports the exceptions they threw,
 * committing or rolling back by policy.
 */
package statements

import android.database.sqlite.SQLiteDatabase
import rawjson.ErrorPolicy

/** Runs statements in one transaction. */
class StatementExecutor(private val db: SQLiteDatabase) {
    class Result(val errors: List<Exception>)

    /** ABORT_TRANSACTION rolls all back at the first failure; SKIP_ELEMENT goes on. */
    fun execute(policy: ErrorPolicy, vararg statements: Statement): Result {
        val failures = ArrayList<Exception>()
        db.beginTransaction()
        try {
            for (statement in statements) {
                try {
                    statement.execute(db)
                } catch (ex: Exception) {
                    failures.add(ex)
                    // Returning here skips setTransactionSuccessful, so the endTransaction in
                    // finally rolls back the statements that already succeeded as well.
                    if (policy == ErrorPolicy.ABORT_TRANSACTION) return Result(failures)
                }
            }
            // SKIP_ELEMENT reaches this line even after failures, so the statements that succeeded
            // are committed.
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
        return Result(failures)
    }
}

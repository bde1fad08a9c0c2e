/*
 * Matches a stored value by its id, and turns the "value" field of a stored JSON into a Variable
 * of the declared type.
 */
package storedvalues

import android.graphics.Color
import android.net.Uri
import org.json.JSONObject
import rawjson.RawJsonRepository
import types.VariableType
import variables.Variable

class StoredValueException(message: String, cause: Throwable? = null) : Exception(message, cause)

/** kind 0 matches the stored value with [id]. */
class StoredValuePredicate(private val id: String, private val kind: Int) : (String) -> Boolean {
    override fun invoke(storedId: String) = storedId == id
}

class StoredValuesController(val repository: Lazy<RawJsonRepository>) {
    companion object {
        /** Reads "value" of [json] as [type] says. */
        fun parseStoredValue(json: JSONObject, type: VariableType, name: String) = Variable(
            name,
            when (type) {
                // A missing or mistyped value makes the JSON getter throw, for example "No value
                // for value" when the key is absent, and a bad color string makes parseColor throw
                // IllegalArgumentException.
                VariableType.STRING -> json.getString("value")
                VariableType.INTEGER -> json.getLong("value")
                VariableType.BOOLEAN -> json.getBoolean("value")
                VariableType.NUMBER -> json.getDouble("value")
                VariableType.COLOR -> Color.parseColor(json.getString("value"))
                VariableType.URL -> Uri.parse(json.getString("value"))
            }
        )
    }
}

/*
 * Wraps a JSON object used as a template.
 */
package json

import org.json.JSONObject

class JsonTemplate(val json: JSONObject)

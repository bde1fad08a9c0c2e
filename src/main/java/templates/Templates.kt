/*
 * Looks up templates by id; the cached provider answers from a fixed map and gives null for
 * unknown ids.
 */
package templates

import json.JsonTemplate

interface TemplateProvider {
    fun get(templateId: String): JsonTemplate?
}

class CacheTemplateProvider(private val templates: Map<String, JsonTemplate>) : TemplateProvider {
    override fun get(templateId: String) = templates[templateId]
}

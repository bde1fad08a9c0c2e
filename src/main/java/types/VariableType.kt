/*
 * The types a stored value may declare, matched by the when in parseStoredValue.
 */
package types

enum class VariableType { STRING, INTEGER, BOOLEAN, NUMBER, COLOR, URL }

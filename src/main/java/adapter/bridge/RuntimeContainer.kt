/*
 * Carries an optional stored-values controller to the components built with it.
 */
package adapter.bridge

import storedvalues.StoredValuesController

class RuntimeContainer(val storedValuesController: StoredValuesController?)

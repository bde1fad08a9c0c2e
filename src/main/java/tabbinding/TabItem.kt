/*
 * A tab item with an optional model that may carry an action.
 */
package tabbinding

import actions.Action

class TabItem(val model: Model?) {
    class Model(val action: Action?)
}

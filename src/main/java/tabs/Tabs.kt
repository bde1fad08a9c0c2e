/*
 * Defines the tab parts: selection listeners, a titles view with an optional listener and items, a
 * pager whose current index changes only through setCurrentItem, and a controller that holds the
 * pager together with a click handler bound to a view and a resolver.
 */
package tabs

import actions.ActionBinder
import divview.DivView
import expressions.ExpressionResolver
import tabbinding.TabItem

class Tab(val position: Int)

interface TabSelectionListener {
    fun onTabSelected(data: Tab)

    fun onTabReselected(data: Tab)
}

/** Hears the clicks on a TabTitlesView's titles. */
interface TabTitleListener

class TabTitlesView(var listener: TabTitleListener? = null, var items: List<TabItem?>? = null)

class ScrollableViewPager {
    var current = 0
        private set

    fun setCurrentItem(item: Int) {
        current = item
    }
}

class BindingContext(val divView: DivView, val resolver: ExpressionResolver)

class TitleClickHandler(val bindingContext: BindingContext, val actionBinder: ActionBinder)

class TabsController(val viewPager: ScrollableViewPager, val titleClickHandler: TitleClickHandler)

package app.notification

import actions.Action
import actions.ActionBinder
import actions.ActionHandler
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.view.View
import com.mangagh.app.mobile.R
import com.yandex.mobile.ads.impl.bn2
import divview.DivView
import errors.ErrorCollector
import expressions.Expression
import expressions.ExpressionResolver
import imageloading.LoadableImageView
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.Executors
import java.util.concurrent.FutureTask
import javax.imageio.ImageIO
import json.JsonTemplate
import model.ShadowStyle
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tabbinding.TabItem
import tabs.*
import templates.CacheTemplateProvider
import views.ElevationAware

@RunWith(RobolectricTestRunner::class)
class ViewRolesTest {
    private val context = RuntimeEnvironment.getApplication()
    private val resolver = ExpressionResolver(mapOf("on" to true, "off" to false))
    private val handled = ArrayList<Action>()
    private val pager = ScrollableViewPager()
    private val controller = TabsController(
        pager,
        TitleClickHandler(BindingContext(DivView(ActionHandler { action, _, r -> r === resolver && handled.add(action) }), resolver), ActionBinder())
    )

    private fun titles(items: List<TabItem?>?) = NotificationParams(TabTitlesView(NotificationParams(controller, 0), items), 0)

    @Test
    fun selectingATabMovesThePager() {
        titles(null).onTabSelected(Tab(2))
        assertEquals(2, pager.current)
        // A title view built without a controller leaves the pager where it was.
        NotificationParams(TabTitlesView(), 0).onTabSelected(Tab(3))
        assertEquals(2, pager.current)
    }

    @Test
    fun reselectingATabRunsItsEnabledAction() {
        val action = Action(Expression.Variable("on"), extra = "x")
        titles(listOf(TabItem(TabItem.Model(action)))).onTabReselected(Tab(0))
        assertEquals(listOf(action), handled)
    }

    @Test
    fun reselectingRunsNothingWithoutAnEnabledAction() {
        // The cases are a null item, an item without a model, a model without an action, and an
        // action whose condition resolves to false; after them come a null list and a view without
        // a controller.
        val items = listOf(null, TabItem(null), TabItem(TabItem.Model(null)), TabItem(TabItem.Model(Action(Expression.Variable("off")))))
        for (i in items.indices) titles(items).onTabReselected(Tab(i))
        titles(null).onTabReselected(Tab(0))
        NotificationParams(TabTitlesView(null, items), 0).onTabReselected(Tab(3))
        assertTrue(handled.isEmpty())
    }

    @Test
    fun templatesComeFromTheCache() {
        val template = JsonTemplate(JSONObject())
        val params = NotificationParams(CacheTemplateProvider(mapOf("card" to template)), io.sentry.hints.j_2())
        assertSame(template, params.get("card"))
        assertNull(params.get("other"))
    }

    private val view = LoadableImageView(context)
    private val errors = ErrorCollector()
    private var placeholder: Drawable? = null
    private var preview: Any? = null

    private fun load(params: NotificationParams, url: String?, instantly: Boolean) =
        params.loadImage(view, errors, url, 0xFF00FF00.toInt(), instantly, { placeholder = it }, { preview = it })

    private fun imageUrl() = File.createTempFile("img", ".png").also { ImageIO.write(BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", it) }.toURI().toString()

    @Test
    fun loadsAnImageOnTheExecutor() {
        val earlier = FutureTask<Unit> {}
        view.setTag(R.id.bitmap_load_references_tag, earlier)
        load(NotificationParams(Executors.newSingleThreadExecutor()), imageUrl(), false)
        // Starting a new load cancels the task stored under bitmap_load_references_tag.
        assertTrue(earlier.isCancelled)
        view.getLoadingTask()!!.get()
        // The loading task has finished, yet the preview waits for the main looper, so delivery is
        // posted there.
        assertNull(preview)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, (preview as android.graphics.Bitmap).width)
        // Once delivered, the task tag is cleared, and a successful load never sets the
        // placeholder.
        assertNull(view.getLoadingTask())
        assertNull(placeholder)
    }

    @Test
    fun loadingBranches() {
        load(NotificationParams(Executors.newSingleThreadExecutor()), null, false)
        // A null URL gives the colour placeholder at once and starts no task.
        assertEquals(0xFF00FF00.toInt(), (placeholder as ColorDrawable).color)
        assertNull(view.getLoadingTask())
        placeholder = null
        load(NotificationParams(bn2()), imageUrl(), true)
        // With instantly true, the preview is set before load returns and no task stays on the
        // view.
        assertNotNull(preview)
        assertNull(view.getLoadingTask())
        load(NotificationParams(bn2()), "file:///nonexistent/missing.png", false)
        view.getLoadingTask()!!.get()
        shadowOf(Looper.getMainLooper()).idle()
        // A missing file logs one error to the collector and falls back to the colour placeholder.
        assertEquals(1, errors.errors.size)
        assertEquals(0xFF00FF00.toInt(), (placeholder as ColorDrawable).color)
    }

    private fun elevation(style: ShadowStyle?) =
        View(context).apply { elevation = 9f }.also { NotificationParams.applyElevation(it, resolver, style) }.elevation

    @Test
    fun elevationFromTheStyle() {
        assertEquals(context.resources.getDimension(R.dimen.div_shadow_elevation), elevation(ShadowStyle(Expression.Constant(true))), 0f)
        // No style, a default style, a condition resolving to false, or a custom shadow each give
        // 0f.
        assertEquals(0f, elevation(null), 0f)
        assertEquals(0f, elevation(ShadowStyle()), 0f)
        assertEquals(0f, elevation(ShadowStyle(Expression.Variable("off"))), 0f)
        assertEquals(0f, elevation(ShadowStyle(Expression.Constant(true), shadow = "custom")), 0f)
        var handed: ShadowStyle? = null
        val aware = object : View(context), ElevationAware {
            override fun applyElevation(view: View, resolver: ExpressionResolver, style: ShadowStyle?) {
                handed = style
            }
        }
        val style = ShadowStyle(Expression.Constant(true))
        NotificationParams.applyElevation(aware, resolver, style)
        // A view that implements ElevationAware receives the style itself instead.
        assertSame(style, handed)
    }
}

// Stand-in for AndroidX Window Extensions' Consumer.
package androidx.window.extensions.core.util.function

fun interface Consumer<T> {
    fun accept(value: T)
}

// Stand-in for Amazon Publisher Services' async utility.
package com.amazon.aps.shared.util

class ApsAsyncUtil {
    interface ApsReturnRunnable<T> {
        fun run(): T
    }
}

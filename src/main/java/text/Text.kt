/*
 * Splits text on a separator, one piece at a time.
 */
package text

class Splitter(val separator: String)

/** Gives the pieces of [text] between [splitter]'s separators, one at a time. */
class SplittingIterator(strategy: Any?, private val splitter: Splitter, private val text: CharSequence) :
    AbstractIterator<String>() {
    private var start = 0

    override fun computeNext() {
        // start passes the length only after the last piece, so "a," gives "a" and then an empty
        // piece, and empty text gives a single empty piece.
        if (start > text.length) return done()
        val end = text.indexOf(splitter.separator, start).let { if (it < 0) text.length else it }
        setNext(text.substring(start, end))
        start = end + splitter.separator.length
    }
}

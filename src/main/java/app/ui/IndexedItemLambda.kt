/*
 * Returns inner(items[index]) for any kind; an index outside items throws.
 */
package app.ui

class IndexedItemLambda(
    val inner: (Any) -> Any,
    val items: List<Any>,
    val kind: Int
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return when (kind) {
            0 -> inner(items[index])
            else -> inner(items[index])
        }
    }
}

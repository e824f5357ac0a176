/*
 * Extension helpers that reorder, shorten or copy ranges of lists without index errors.
 */
package com.teltaza.base.c

inline fun <E> ArrayList<E>.addSingleTop(value: E) {
    // Drops the first equal element before inserting at index 0; for example, [a, b, c] with b
    // gives [b, a, c].
    remove(value)
    add(0, value)
}

inline fun ArrayList<out Any>.trimToSize(size: Int) {
    while (this.size > size) {
        removeAt(this.size - 1)
    }
}

inline fun <E> List<E>.safeSubList(start: Int, end: Int): List<E> {
    val result = ArrayList<E>()
    run {
        var i = start
        // Out-of-range bounds are clipped: start 2 and end 9 on a four-item list copy items 2 and
        // 3.
        while (i < end && i < this.size) {
            result.add(this[i])
            i++
        }
    }
    return result
}

inline fun ArrayList<Any>.addSubListNotEmpty(list: List<*>, start: Int, end: Int): Boolean {
    val result = list.safeSubList(start, end)
    if (result.isEmpty()) return false
    this.add(result)
    return true
}

/*
 * Stores a map in two parallel arrays: hashes holds key hash codes sorted ascending, and values
 * holds each key next to its value. Lookups binary-search hashes and then scan the neighbouring
 * entries with the same hash for the key. put uses the negative result of a failed search as its
 * insertion slot, shifting later entries right and growing both arrays when they are full. A null
 * key is stored with hash 0 and found through indexOfNull. Entries can be inserted or replaced but
 * not removed.
 */
package app.collections

import java.util.ConcurrentModificationException

class SimpleArrayMap<K,V> {
    /**
     * Kept sorted so indexOf can binary-search it. Its length is the capacity, and only the first
     * size slots are in use.
     */
    var hashes:IntArray = IntArray(0)
    /**
     * Twice as long as hashes; entry i keeps its key at i shl 1 and its value at (i shl 1) + 1.
     */
    var values:Array<Any?> = arrayOfNulls(0)
    var size:Int = 0

    /**
     * Returns null both when the key is missing and when it maps to null; equals uses the index
     * lookups to tell these apart.
     */
    fun get2(key: K?): V? {
        val idx:Int = if (key == null) {
            indexOfNull()
        } else {
            indexOf(key.hashCode(), key)
        }
        @Suppress("UNCHECKED_CAST")
        return if (idx >= 0) values[(idx shl 1) + 1] as V? else null
    }

    /**
     * Returns the entry index for key, or the bitwise complement of its insertion slot, so every
     * miss is negative. Example: with hashes [3, 9], searching hash 5 ends with lo 1, giving
     * inv(1) = -2; an empty map gives inv(0) = -1.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun indexOf(hash: Int, key: Any?): Int {
        val n = size
        var i = 0

        if (n == 0) {
            return i.inv()
        }

        val hashes = hashes
        var lo = 0
        var hi = n - 1
        while (true) {
            if (lo > hi) {
                i = lo.inv()
                break
            }
            val mid = (lo + hi) ushr 1
            val midVal = hashes[mid]

            when {
                midVal < hash -> lo = mid + 1
                midVal > hash -> hi = mid - 1
                else -> {
                    i = mid
                    break
                }
            }
        }

        if (i < 0) {
            return i
        }

        // Equal hashes do not mean equal keys, so the key is compared with equals before this
        // index is accepted.
        if (key == values[i shl 1]) {
            return i
        }

        // Search for a matching key after the index.
        var end = i + 1
        // Entries with the same hash sit next to each other, so the forward and backward scans
        // together cover all of them. Example: with hashes [3, 5, 5, 9] and a missing key of hash
        // 5, the search lands on 1, the forward scan stops at end 3, the backward scan stops at 0,
        // and the result is inv(3) = -4. The new key then goes after the run of equal hashes.
        while (end < n && hashes[end] == hash) {
            if (key == values[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var mid = i - 1
        while (mid >= 0 && hashes[mid] == hash) {
            if (key == values[mid shl 1]) return mid
            mid--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.
        return end.inv()
    }

    /**
     * The same search as indexOf with hash 0 and a null key. Non-null keys whose hashCode is 0
     * share that run but fail the null comparisons.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    fun indexOfNull(): Int {
        val n = size
        var i = 0

        if (n == 0) {
            return i.inv()
        }

        val hashes = hashes
        var lo = 0
        var hi = n - 1
        while (true) {
            if (lo > hi) {
                i = lo.inv()
                break
            }
            val mid = (lo + hi) ushr 1
            val midVal = hashes[mid]

            when {
                midVal < 0 -> lo = mid + 1
                midVal > 0 -> hi = mid - 1
                else -> {
                    i = mid
                    break
                }
            }
        }

        if (i < 0) {
            return i
        }

        if (null == values[i shl 1]) {
            return i
        }

        // Search for a matching key after the index.
        var end = i + 1
        while (end < n && hashes[end] == 0) {
            if (null == values[end shl 1]) return end
            end++
        }

        // Search for a matching key before the index.
        var mid = i - 1
        while (mid >= 0 && hashes[mid] == 0) {
            if (null == values[mid shl 1]) return mid
            mid--
        }

        // Key not found -- return negative value indicating where a
        // new entry for this key should go.
        return end.inv()
    }

    /**
     * When the key exists, replaces its value and returns the old one. Otherwise inserts at the
     * complement of the search result and returns null.
     */
    fun put(key: K?, value: V?): Any? {
        val osize = size
        var index: Int
        val hash: Int
        if (key == null) {
            hash = 0
            index = indexOfNull()
        } else {
            hash = key.hashCode()
            index = indexOf(hash, key)
        }
        if (index >= 0) {
            index = (index shl 1) + 1
            val old = values[index]
            values[index] = value
            return old
        }
        index = index.inv()
        // Grows only when full. Below 4 entries the capacity becomes 4, from 4 to 7 entries it
        // becomes 8, and from 8 on it grows by half, so 8 becomes 12. copyOf keeps the existing
        // entries and pads with zeros and nulls.
        if (osize >= hashes.size) {
            val n = when {
                osize >= 8 -> osize + (osize shr 1)
                osize >= 4 -> 8
                else -> 4
            }

            val ohashes = hashes
            val ovalues = values

            hashes = ohashes.copyOf(n)
            values = ovalues.copyOf(n shl 1)

            // Throws ConcurrentModificationException if size changed since the call began.
            if (osize != size) {
                throw ConcurrentModificationException()
            }
        }

        if (index < osize) {
            // Moves entries from index onward one slot right in hashes and two slots right in
            // values to open the insertion slot; on the JVM copyInto copies correctly when source
            // and target overlap within one array.
            hashes.copyInto(hashes, index + 1, index, osize)
            values.copyInto(values, (index + 1) shl 1, index shl 1, size shl 1)
        }

        if (osize == size && index < hashes.size) {
            hashes[index] = hash
            values[index shl 1] = key
            values[(index shl 1) + 1] = value
            size++
            return null
        }

        throw ConcurrentModificationException()    }

    /**
     * Equal when the other object is a SimpleArrayMap or Map of the same size and every entry here
     * has the same value under the same key there. A null value matches only when the other side
     * actually holds the key. A NullPointerException or ClassCastException during the comparison
     * yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        try {
            if (other is SimpleArrayMap<*,*>) {
                if (size != other.size) {
                    return false
                }

                @Suppress("UNCHECKED_CAST")
                val otherMap = other as SimpleArrayMap<Any?, Any?>
                for (i in 0 until size) {
                    val key = values[i shl 1]
                    val mine = values[(i shl 1) + 1]
                    val theirs = otherMap.get2(key)
                    if (mine == null) {
                        val otherIndex = if (key == null) {
                            otherMap.indexOfNull()
                        } else {
                            otherMap.indexOf(key.hashCode(), key)
                        }
                        if (theirs != null || otherIndex < 0) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else if (other is Map<*, *>) {
                if (size != other.size) {
                    return false
                }

                for (i in 0 until size) {
                    val key = values[i shl 1]
                    val mine = values[(i shl 1) + 1]
                    val theirs = other[key]
                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }
            } else {
                return false
            }
        } catch (e: NullPointerException) {
            return false
        } catch (e: ClassCastException) {
            return false
        }

        return true
    }

    /**
     * Sums the value hash xor the stored key hash over all entries, so the result does not depend
     * on entry order.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val values = values
        var result = 0

        var v = 1
        for (i in 0 until size) {
            val value = values[v]
            result += (value?.hashCode() ?: 0) xor hashes[i]
            v += 2
        }

        return result
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }

        // 28 characters per entry is only a starting capacity; the builder grows as needed.
        val buffer = StringBuilder(size * 28)
        buffer.append('{')
        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }
            val key = values[i shl 1]
            // A key or value that is this map itself prints as "(this Map)", so toString never
            // recurses into itself.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }
            buffer.append('=')
            val value = values[(i shl 1) + 1]
            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }
        buffer.append('}')
        return buffer.toString()
    }
}

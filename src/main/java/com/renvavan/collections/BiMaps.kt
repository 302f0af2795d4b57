@file:JvmMultifileClass
@file:JvmName("BiMapsKt")

package com.renvavan.collections

/**
 * One shared empty instance serves every type pair, since it holds no elements to mistype.
 */
private val emptyBiMap = BiMapImpl<Any?, Any?>(mapOf(), mapOf())

fun <K, V> emptyBiMap(): BiMap<K, V> {
    @Suppress("UNCHECKED_CAST")
    return emptyBiMap as BiMap<K, V>
}

fun <K, V> Map<K, V>.toBiMap(): BiMap<K, V> =
    if (isNotEmpty()) BiMapImpl(this, map { Pair(it.value, it.key) }.toMap()) else emptyBiMap()

fun <K, V> biMapOf(
    vararg pairs: Pair<K, V>
): BiMap<K, V> = pairs.toMap().toBiMap()

fun <K, V> biMapOf(pair: Pair<K, V>): BiMap<K, V> =
    BiMapImpl(mapOf(pair), mapOf(pair.second to pair.first))

internal fun equals(bimap: BiMap<*, *>, other: Any?): Boolean {
    if (bimap === other) return true
    if (other !is BiMap<*, *>) return false
    if (other.size != bimap.size) {
        return false
    }

    for ((key, value) in bimap.entries) {
        if (value == null) {
            // other[key] is also null for an absent key, so containsKey separates a stored null
            // from a missing key.
            if (other[key] != null || !other.containsKey(key)) {
                return false
            }
        } else {
            if (value != other[key]) return false
        }

    }
    return true
}

/**
 * Summing entry hashes follows the Map hashCode rule, so this hash matches that of any equal Map.
 */
internal fun hashCodeOf(map: Map<*, *>): Int = map.entries.sumBy { it.hashCode() }

/*
 * Map in which every write copies the current map into a new LinkedHashMap under the object's
 * lock, changes the copy and then swaps it into a volatile field, while reads go straight to
 * whichever map the field holds. Readers therefore never lock and always see a whole snapshot, and
 * insertion order is kept. clear swaps in an empty immutable map, and the next write copies that
 * into a fresh LinkedHashMap.
 */
package app.media;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class CopyOnWriteMap<K, V> implements Map<K, V> {
    /**
     * Volatile so a map swapped in by a writer is visible to reading threads without locking.
     */
    public volatile Map<K, V> map;

    /**
     * The copy is fully built before it is published, so a concurrent reader sees either the old
     * map or the new one, never a half-changed one; returns the key's previous value.
     */
    public synchronized V putAndCopy(K key, V value) {
        Map<K, V> newMap = new LinkedHashMap<>(this.map);

        V result = newMap.put(key, value);
        this.map = newMap;

        return result;
    }

    public synchronized void clear() {
        this.map = Collections.emptyMap();
    }

    public boolean containsKey(Object key) {
        return this.map.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return this.map.containsValue(value);
    }

    /**
     * Views from entrySet, keySet and values belong to the snapshot current at call time and do
     * not follow later writes.
     */
    public Set<Entry<K, V>> entrySet() {
        return this.map.entrySet();
    }

    public V get(Object key) {
        return this.map.get(key);
    }

    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    public Set<K> keySet() {
        return this.map.keySet();
    }

    public V put(K key, V value) {
        return this.putAndCopy(key, value);
    }

    public synchronized void putAll(Map<? extends K, ? extends V> map) {
        Map<K, V> newMap = new LinkedHashMap<>(this.map);
        for (Entry<? extends K, ? extends V> entry : map.entrySet()) {
            newMap.put(entry.getKey(), entry.getValue());
        }
        this.map = newMap;
    }

    /**
     * A key mapped to null counts as absent and is overwritten; putAndCopy re-enters the same
     * monitor, which Java's reentrant locks allow.
     */
    public synchronized V putIfAbsent(K key, V value) {
        V result = this.map.get(key);
        if (result != null) {
            return result;
        }

        this.putAndCopy(key, value);
        return null;
    }

    /**
     * A null current value never matches, so a key mapped to null is not removed here.
     */
    public synchronized boolean remove(Object key, Object value) {
        V current = this.map.get(key);
        if(current != null && current.equals(value)) {
            Map<K, V> newMap = new LinkedHashMap<>(this.map);
            newMap.remove(key);
            this.map = newMap;
            return true;

        } else {
            return false;
        }
    }

    /**
     * Matching uses equals on the current value; a key mapped to null is never replaced.
     */
    public synchronized boolean replace(K key, V oldValue, V newValue) {
        V current = this.map.get(key);
        if(current != null && current.equals(oldValue)) {
            this.putAndCopy(key, newValue);
            return true;

        } else {
            return false;
        }
    }

    public int size() {
        return this.map.size();
    }

    public Collection<V> values() {
        return this.map.values();
    }

    /**
     * Only keys with a non-null value are replaced; otherwise nothing changes and null is
     * returned.
     */
    public synchronized V replace(K key, V newValue) {
        V oldValue = this.map.get(key);
        if(oldValue != null) {
            this.putAndCopy(key, newValue);
            return oldValue;
        } else {
            return null;
        }
    }

    public synchronized V remove(Object key) {
        Map<K, V> newMap = new LinkedHashMap<>(this.map);
        V result = newMap.remove(key);
        this.map = newMap;
        return result;
    }
}

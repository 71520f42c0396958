package org.garrora.api.collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A map that keeps every value put under a key, in the order they were put.
 */
public class MultiValueMap<K, V> {
    private final Map<K, List<V>> map = new LinkedHashMap<>();

    public void put(K key, V value) {
        // A key's list is created with its first value, so no key maps to an empty list.
        map.computeIfAbsent(key, $ -> new ArrayList<>()).add(value);
    }

    /**
     * A snapshot that later puts do not change; neither it nor its lists can be modified.
     */
    public Map<K, List<V>> immutableCopy() {
        // Keys are unique, so the merge function never runs. LinkedHashMap keeps the first-put key
        // order in the copy.
        return Collections.unmodifiableMap(map.entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, entry -> Collections.unmodifiableList(new ArrayList<>(entry.getValue())),
                        (a, b) -> a, LinkedHashMap::new)));
    }
}

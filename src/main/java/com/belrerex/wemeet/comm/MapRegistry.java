package com.belrerex.wemeet.comm;

import java.util.HashMap;

/**
 * Registry to store HashMaps per resource string.
 *
 * Usage:
 * map = (HashMap) MapRegistry.getMap(strResource);
 *
 * MapRegistry is not thread-safe and not managed, thus maps should be explicitly disposed of by
 * calling {@link #removeMap(String)}.
 * 
 */
public final class MapRegistry {
    private static MapRegistry instance = new MapRegistry();

    private HashMap<String, HashMap<String, Object>> maps = new HashMap<String, HashMap<String, Object>>();
    private HashMap<String, Object> defaultMap = new HashMap<String, Object>();

    /**
     * @param strResource strResource to register against
     * @return Map, note not thread safe
     */
    public static HashMap<String, Object> getMap(String strResource){
        return instance.getMapImpl(strResource);
    }
    
    public static HashMap<String, Object> removeMap(String strResource){
        return instance.removeMapImpl(strResource);
    }
    
    /**
     * @param strResource
     * @return Map, note not thread safe
     */
    private HashMap<String, Object> getMapImpl(String strResource){
        // A null key throws IllegalArgumentException rather than creating an entry.
        if (strResource == null) {
            throw new IllegalArgumentException("cls == null");
        }

        // Created lazily and kept. Every call with the same key returns the same map instance, so
        // writes are shared.
        HashMap<String, Object> map = maps.get(strResource);
        if (map == null) {
            map = new HashMap<String, Object>();
            maps.put(strResource, map);
        }

        return map;
    }
    
    /**
     * @param strResource
     * @return the removed Map, or the cleared shared default map if none was registered; note not thread safe
     */
    private HashMap<String, Object> removeMapImpl(String strResource){
        if (strResource == null) {
            throw new IllegalArgumentException("cls == null");
        }

        // An unregistered key returns the single shared default map, cleared first. Don't hold on
        // to it, because the next miss clears it again.
        HashMap<String, Object> map = maps.remove(strResource);
        if (map == null) {
            defaultMap.clear();
            map = defaultMap;
        }

        return map;
    }
}

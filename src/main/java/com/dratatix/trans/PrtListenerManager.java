/*
 * Keeps one process-wide registry that maps an (index, request id) pair to its JniPrtListener in a
 * concurrent map, plus a single cache-event listener held in a volatile field. Any thread can add,
 * find or remove listeners through getInstance().
 */
package com.dratatix.trans;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one registry of listeners that N2JMain routes native callbacks to. A caller adds the
 * listener of a call under the index that J2NMain returned for it and a request id
 * (N2JMain.DEFAULT_REQUEST_ID where the native call carries no usable one), and removes it when it
 * stops the call.
 */
public class PrtListenerManager {

    /**
     * Receives the VOD cache events that N2JMain keeps from the per-call listeners.
     */
    public interface PrtCacheEventListener {
        void onCacheEvent(int index, int evt_code, String evt_desc, String evt_desc2);
    }

    private static final PrtListenerManager INSTANCE = new PrtListenerManager();

    /**
     * ConcurrentHashMap rejects null keys and values, so addListener with a null listener throws
     * NullPointerException.
     */
    private final Map<Long, JniPrtListener> listeners = new ConcurrentHashMap<>();
    /**
     * volatile makes a listener set on one thread visible to callback threads without locking.
     */
    private volatile PrtCacheEventListener prtCacheEventListener;

    public static PrtListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Puts index in the high 32 bits and requestId in the low 32 bits. The mask stops a negative
     * requestId from sign-extending over the index: index 1 with requestId -1 gives 0x1_FFFFFFFF
     * rather than -1. Each pair therefore gets its own key.
     */
    private static long key(int index, int requestId) {
        return ((long) index << 32) | (requestId & 0xFFFFFFFFL);
    }

    /**
     * Returns null when no listener is registered for this index and request id.
     */
    public JniPrtListener findListener(int index, int requestId) {
        return listeners.get(key(index, requestId));
    }

    public void addListener(int index, int requestId, JniPrtListener listener) {
        // A second add for the same pair replaces the earlier listener.
        listeners.put(key(index, requestId), listener);
    }

    public void removeListener(int index, int requestId) {
        // Removing a pair that was never added does nothing.
        listeners.remove(key(index, requestId));
    }

    public PrtCacheEventListener getPrtCacheEventListener() {
        return prtCacheEventListener;
    }

    public void setPrtCacheEventListener(PrtCacheEventListener listener) {
        prtCacheEventListener = listener;
    }
}

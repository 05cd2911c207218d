/*
 * Calls N2JMain's static callbacks directly, as the native library would, and checks which
 * listener registered in PrtListenerManager receives each one and what each call returns.
 * Recording proxies append every listener call to a shared list, so the order of deliveries can be
 * asserted. Because the manager is a singleton, @After removes every registration these tests
 * make.
 */
package com.dratatix.trans.jni;

import static org.junit.Assert.assertEquals;

import com.dratatix.trans.JniPrtListener;
import com.dratatix.trans.PrtEvent;
import com.dratatix.trans.PrtListenerManager;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

/**
 * Drives N2JMain as the native library does, with listeners registered in PrtListenerManager.
 */
public class N2JMainTest {
    private static final int D = N2JMain.DEFAULT_REQUEST_ID;
    private final PrtListenerManager manager = PrtListenerManager.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final byte[] buff = {1, 2, 3};

    /** Records each call as "name method[args]" and returns result where the method returns int. */
    private JniPrtListener listener(String name, int result) {
        // The proxy records any JniPrtListener method and returns result for methods returning
        // int, and null for void methods.
        return (JniPrtListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {JniPrtListener.class},
                (proxy, method, args) -> {
                    // deepToString prints a byte array argument as [1, 2, 3] and a long such as
                    // 42L as 42.
                    calls.add(name + " " + method.getName() + Arrays.deepToString(args));
                    return method.getReturnType() == int.class ? result : null;
                });
    }

    @After
    public void clear() {
        // Removes each pair any test registers, so no listener or cache listener leaks from one
        // test into the next.
        manager.removeListener(1, D);
        manager.removeListener(1, 42);
        manager.removeListener(2, D);
        manager.setPrtCacheEventListener(null);
    }

    @Test
    public void dataReachesTheListenerOfItsIndexAndRequestId() {
        manager.addListener(1, D, listener("call", 7));
        manager.addListener(1, 42, listener("req", 9));
        assertEquals(7, N2JMain.onDataRecv(1, 5, buff));
        assertEquals(7, N2JMain.onDataRecv(1, 5, buff, 1, 2));
        assertEquals(7, N2JMain.onDataRecv(1, 5, buff, 1, 2, 42L));
        // Here the fifth argument, 42, picks the (1, 42) listener. The recorded call shows the
        // listener receiving index, 42, 5, the buffer, 100 and 3.
        assertEquals(9, N2JMain.onDataRecv(1, 5, buff, 100L, 42, 3));
        // The buffer check also routes by the last argument. The listener gets (1, 5, 64, 42), and
        // the 100L is not passed on.
        assertEquals(9, N2JMain.onCheckDataRecvBuffer(1, 5, 64, 100L, 42));
        assertEquals(List.of("call onDataAvail[1, 5, [1, 2, 3]]", "call onDataAvail[1, 5, [1, 2, 3], 1, 2]",
                "call onDataAvail[1, 5, [1, 2, 3], 1, 2, 42]", "req onDataAvail[1, 42, 5, [1, 2, 3], 100, 3]",
                "req onCheckRecvDataBuffer[1, 5, 64, 42]"), calls);
    }

    @Test
    public void dataWithNoListenerForItsIndexAndRequestIdIsNotTaken() {
        manager.addListener(1, 42, listener("req", 9));
        manager.addListener(2, D, listener("other", 7));
        // With nothing at (1, D) or (1, 43), each data callback returns 3, the buffer's length
        // even where size is 2. The buffer check returns 0, and the listeners at (1, 42) and (2,
        // D) are never called.
        assertEquals(3, N2JMain.onDataRecv(1, 5, buff));
        assertEquals(3, N2JMain.onDataRecv(1, 5, buff, 1, 2));
        assertEquals(3, N2JMain.onDataRecv(1, 5, buff, 1, 2, 42L));
        assertEquals(3, N2JMain.onDataRecv(1, 5, buff, 100L, 43, 3));
        assertEquals(0, N2JMain.onCheckDataRecvBuffer(1, 5, 64, 100L, 43));
        assertEquals(List.of(), calls);
    }

    @Test
    public void callbacksReachTheCallListener() {
        Map<String, String> values = Map.of("k", "v");
        manager.addListener(1, D, listener("call", 7));
        assertEquals(7, N2JMain.onOttMetric(1, values));
        assertEquals(7, N2JMain.onOttState(1, values));
        N2JMain.onRequestNat(1, "nat", 3);
        assertEquals(7, N2JMain.getPlayerBufferedTime(1));
        // Index 2 has no listener, so the int callbacks return 0 and onRequestNat records nothing.
        assertEquals(0, N2JMain.onOttMetric(2, values));
        assertEquals(0, N2JMain.onOttState(2, values));
        N2JMain.onRequestNat(2, "nat", 3);
        assertEquals(0, N2JMain.getPlayerBufferedTime(2));
        assertEquals(List.of("call onMetric[1, {k=v}]", "call onState[1, {k=v}]", "call onNatReq[1, nat, 3]",
                "call getPlayerCacheTime[1]"), calls);
    }

    @Test
    public void vodCacheEventsGoToTheCacheListenerOnly() {
        manager.addListener(1, D, listener("call", 0));
        // Before a cache listener is set, this progress event is dropped and does not reach the
        // call listener either.
        N2JMain.onOttEvent(1, N2JMain.EVENT_VOD_DOWNLOAD_PROGRESS, "a", "b");
        manager.setPrtCacheEventListener((index, code, desc, desc2) -> calls.add("cache " + index + " " + code + " " + desc + " " + desc2));
        // The asserted order shows that progress (8193) and disk-insufficient (8195) go to the
        // cache listener, while cache-reach-max-size (8194) goes to the call listener's onEvent.
        N2JMain.onOttEvent(1, N2JMain.EVENT_VOD_DOWNLOAD_PROGRESS, "a", "b");
        N2JMain.onOttEvent(1, N2JMain.EVENT_VOD_DEVICE_DISK_INSUFFICIENT, "a", "b");
        N2JMain.onOttEvent(1, N2JMain.EVENT_VOD_CACHE_REACH_MAX_SIZE, "a", "b");
        // A non-VOD event (8200) reaches the call listener with its null second description
        // unchanged.
        N2JMain.onOttEvent(1, PrtEvent.event_abr_info, "c", null);
        assertEquals(List.of("cache 1 8193 a b", "cache 1 8195 a b", "call onEvent[1, 8194, a, b]",
                "call onEvent[1, 8200, c, null]"), calls);
    }

    @Test
    public void aLiveCallPlayedThroughJ2NMainDeliversItsDataToItsListener() {
        // Needs the native prt library on the library path.
        System.loadLibrary("prt");
        J2NMain main = new J2NMain();
        main.init("", "", new HashMap<>());
        int index = main.playLiveCall("ak", "cid1", null, new HashMap<>());
        manager.addListener(index, D, listener("call", 7));
        // The listener at (index, D) gets the data even though 77 is requested. Its 4 bytes of
        // "cid1" arrive at offset 0 with request id 77, and requestCall returns the listener's 7.
        assertEquals(7, main.requestCall(index, 77L));
        assertEquals(List.of("call onDataAvail[" + index + ", 0, " + Arrays.toString("cid1".getBytes()) + ", 0, 4, 77]"), calls);
        // This index is not one that @After cleans up, so the test removes it itself.
        manager.removeListener(index, D);
        main.destroy();
    }
}

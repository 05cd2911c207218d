/*
 * Static callbacks forward data, buffer checks, metrics, state, NAT requests, events and
 * buffered-time queries to the JniPrtListener that PrtListenerManager returns for a call index and
 * request id. Most lookups use DEFAULT_REQUEST_ID. The long-offset data path and the buffer check
 * instead look up by the request id they are given. When no listener is found, the call is
 * dropped, and methods that return a value give a fixed fallback.
 */
package com.dratatix.trans.jni;

import com.dratatix.trans.JniPrtListener;
import com.dratatix.trans.PrtListenerManager;

import java.util.Map;

public class N2JMain {
    private static final String TAG = "N2JMain";

    public static final int EVENT_VOD_DOWNLOAD_PROGRESS = 8193;
    public static final int EVENT_VOD_CACHE_REACH_MAX_SIZE = 8194;
    public static final int EVENT_VOD_DEVICE_DISK_INSUFFICIENT = 8195;

    /**
     * Used as the lookup key wherever the native call carries no usable request id.
     */
    public static final int DEFAULT_REQUEST_ID = 8383;

    public static int onDataRecv(int index, int bkid, byte[] buff) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index, DEFAULT_REQUEST_ID);
        if (null != prt) {
            return prt.onDataAvail(index, bkid, buff);
        }
        // With no listener, the full buffer length is returned; a null buff would throw
        // NullPointerException here instead.
        return buff.length;
    }

    public static int onDataRecv(int index, int bkid, byte[] buff, int offset, int size) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index, DEFAULT_REQUEST_ID);
        if (null != prt) {
            return prt.onDataAvail(index, bkid, buff,offset,size);
        }
        return buff.length;
    }

    /**
     * request_id is forwarded to the listener but plays no part in the lookup, which still uses
     * DEFAULT_REQUEST_ID.
     */
    public static int onDataRecv(int callIndex, int bkid, byte[] buff, int offset, int size, long request_id) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(callIndex, DEFAULT_REQUEST_ID);
        if (null != prt) {
            return prt.onDataAvail(callIndex,bkid,buff,offset,size,request_id);
        }
        return buff.length;
    }

    /**
     * This overload selects the listener by request_id. It passes request_id in the listener's
     * second slot and time_out as its last int argument.
     */
    public static int onDataRecv(int file_index, int bkid, byte[] buff, long offset, int request_id, int time_out) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(file_index, request_id);
        if (null != prt) {
            return prt.onDataAvail(file_index, request_id, bkid, buff, offset, time_out);
        }
        return buff.length;
    }

    public static int onDataRecv(int index, int bkid, byte[] buff, int offset, int offsetInBlock, int size, long request_id) {
        return 0;
    }

    public static int onCheckDataRecvBuffer(int callIndex, int bk_id, int buf_len, long offset, int request_id) {
        int ret = 0;
        // Returns 0 when no listener matches this index and request id pair; the int request_id is
        // widened to long for the listener.
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(callIndex, request_id);
        if (null != prt){
            ret =  prt.onCheckRecvDataBuffer(callIndex, bk_id, buf_len, request_id);
        }
        return ret;
    }

    public static int onOttMetric(int index, Map<String, String> nm) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index,DEFAULT_REQUEST_ID);
        if (null != prt){
            return prt.onMetric(index,nm);
        }
        return 0;
    }

    public static int onOttState(int index, Map<String, String> nm) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index,DEFAULT_REQUEST_ID);
        if (null != prt){
            return prt.onState(index,nm);
        }
        return 0;
    }

    public static void onRequestNat(int index, String retArray, int retarrayLen) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index,DEFAULT_REQUEST_ID);
        if (null != prt){
            prt.onNatReq(index,retArray,retarrayLen);
        }
    }

    public static void onOttEvent(int index, int evt_code, String evt_desc, String evt_desc2) {
        // Codes 8193 and 8195 go only to the cache event listener and then return, even when none
        // is set. 8194 is not matched, so it falls through to the per-call listener like any other
        // code, such as 4097.
        if (evt_code == EVENT_VOD_DOWNLOAD_PROGRESS || evt_code == EVENT_VOD_DEVICE_DISK_INSUFFICIENT){
            PrtListenerManager.PrtCacheEventListener cacheEventListener = PrtListenerManager.getInstance().getPrtCacheEventListener();
            if (null != cacheEventListener) {
                cacheEventListener.onCacheEvent(index, evt_code, evt_desc, evt_desc2);
            }
            return ;
        }

        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index,DEFAULT_REQUEST_ID);
        if (null != prt){
            prt.onEvent(index,evt_code,evt_desc,evt_desc2);
        }
    }

    /**
     * Returns 0 when no listener is found, so the caller cannot tell that case apart from a player
     * with nothing buffered.
     */
    public static int getPlayerBufferedTime(int index) {
        JniPrtListener prt = PrtListenerManager.getInstance().findListener(index,DEFAULT_REQUEST_ID);
        if (null != prt){
            return prt.getPlayerCacheTime(index);
        }
        return 0;
    }
}

/*
 * Callback contract that a session object implements to receive data blocks, buffer checks,
 * metrics, state maps, events, NAT requests and version text. It also reports how much playback
 * time its player has buffered.
 */
package com.dratatix.trans;

import com.dratatix.trans.jni.N2JMetric;

import java.util.Map;

public interface JniPrtListener {

    public int onDataAvail(int index, int bk_id, byte[] buff);

    public int onDataAvail(int index, int bk_id, byte[] buff, int offset, int size);

    public int onDataAvail(int index, int bk_id, byte[] buff, int offset, int size,long request_id);

    /**
     * Unlike the other onDataAvail overloads, this one takes a long offset and separate file and
     * block indexes, and it alone has offsetInBlock.
     */
    public int onDataAvail(int file_index, int index, int bkid, byte[] buf, long offset, int offsetInBlock);

    public int onCheckRecvDataBuffer(int file_index, int block_index, int block_buf_size, long nReqId);

    public int onMetric(int index, N2JMetric nm);

    public void onVersion(String result_json);

    public void onNatReq(int index, String retArray, int retarrayLen);

    public int getPlayerCacheTime(int index);

    public int onState(int index, Map<String, String> result_json);

    public void onEvent(int index, int event, String event_desc, String event_desc2);

    public int onMetric(int index, Map<String, String> result_json);
}

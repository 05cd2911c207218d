/*
 * Declares the transport engine's entry points as native instance methods with no Java bodies, so
 * every call runs in native code. They cover engine setup and teardown; starting, requesting,
 * updating and stopping calls addressed by an int index; logging, network and proxy settings;
 * key-based byte encryption; and download status queries. Only playLiveCall accepts a
 * JniPrtListener.
 */
package com.dratatix.trans.jni;

import com.dratatix.trans.JniPrtListener;

import java.util.Map;

public class J2NMain {

    public native int init(String iRet,String nDt,Map<String,String> mop);

    public native int destroy();

    /**
     * The listener is the only Java callback object this class hands to native code, and params
     * carries extra string options alongside the ak and cid strings.
     */
    public native int playLiveCall(String ak, String cid, JniPrtListener prt, Map<String,String> params);

    public native int playVodCall(String callName,String callKey);

    public native int requestCall(int index, long request_id);

    public native int requestCallByName(int index, String cid);

    public native int requestCallFromName(int index, String cid);

    public native int requestCallFromId(int index, int vip);

    public native String getCallM3u8(String key);

    public native String getMPQM3u8();

    public native int setCallState(String channelName, int status, int reason);

    public native String getLocalCalls();

    public native int stopCall(int index);

    public native int setCallParams(String prov,Object mop);

    public native int setNetworkMode(int nt,String peerStr);

    public native int setCallMask(int mask);

    public native void setUpnpIpList(int type, String ips);

    public native void enableLog(boolean isOut, int mode);

    public native int clearLog();

    public native int getRsRand();

    public native String getStringVersion();

    /**
     * The four key-based methods share one shape: a key byte array and a data byte array go in,
     * and a byte array comes out.
     */
    public native byte[] encryptByPriKey(byte[] encryptKey, byte[] data);

    public native byte[] decryptByPriKey(byte[] keyBytes, byte[] data);

    public native byte[] encryptByPubKey(byte[] encryptKey, byte[] data);

    public native byte[] decryptByPubKey(byte[] keyBytes, byte[] data);

    public native void notifyPlayerBuffering(int buffering, int filepos, int bufferTime);

    public native void updateCall(int index, String data);

    public native boolean isBlockDownloaded(int callIndex, int blockIndex);

    public native void sendAppLog(int appId, String logData);

    public native int getHttpProxyPort(int nodeIndex);

    /**
     * This method has the most parameters in the class. nodeIndex is also the first argument of
     * closeHttpProxyBuffer, setBlockAesKey, getDownloadSpeed and getHttpProxyPort.
     */
    public native void initHttpProxyBuffer(int nodeIndex, int blockId, long 	totalSize, int fileId, int drmId, String realVodFilePath, String ip, int port, int cmd, int m3u8CacheDuration);

    public native void closeHttpProxyBuffer(int nodeIndex);

    public native void setBlockAesKey(int nodeIndex, String aesKey);

    public native int getDownloadSpeed(int nodeIndex);

    public native int requestVodCallInfo(String callName,String callKey);

    public native void setAppRunMode(int mode);
}

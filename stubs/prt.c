/*
 * A plain stand-in for the native library that J2NMain binds to, not that library. It keeps the
 * open calls and proxy ports, hands a call's name to N2JMain as its data and XORs with the key;
 * methods it has no use for return 0 (false, null) or nothing. The pom builds target/libprt.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <time.h>

#define J(type, name) JNIEXPORT type JNICALL Java_com_dratatix_trans_jni_J2NMain_##name
#define MAX 64

static char *calls[MAX];
static int ports[MAX];

static int in(int i) { return i >= 0 && i < MAX; }

static int open_call(JNIEnv *env, jstring name) {
    for (int i = 0; i < MAX; i++) {
        if (!calls[i]) {
            const char *s = (*env)->GetStringUTFChars(env, name, NULL);
            calls[i] = strdup(s);
            (*env)->ReleaseStringUTFChars(env, name, s);
            return i;
        }
    }
    return -1;
}

/* 0 for an open call index, -1 otherwise. */
static int call_status(int i) { return in(i) && calls[i] ? 0 : -1; }

static jbyteArray xor(JNIEnv *env, jbyteArray key, jbyteArray data) {
    jsize kn = (*env)->GetArrayLength(env, key), n = (*env)->GetArrayLength(env, data);
    jbyte *k = (*env)->GetByteArrayElements(env, key, NULL), *d = (*env)->GetByteArrayElements(env, data, NULL);
    for (jsize i = 0; kn > 0 && i < n; i++) d[i] ^= k[i % kn];
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, d);
    (*env)->ReleaseByteArrayElements(env, data, d, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
    return out;
}

J(jint, init)(JNIEnv *env, jobject o, jstring iRet, jstring nDt, jobject mop) { srand(time(NULL)); return 0; }
J(jint, playLiveCall)(JNIEnv *env, jobject o, jstring ak, jstring cid, jobject prt, jobject params) { return open_call(env, cid); }
J(jint, playVodCall)(JNIEnv *env, jobject o, jstring callName, jstring callKey) { return open_call(env, callName); }

J(jint, stopCall)(JNIEnv *env, jobject o, jint index) {
    if (call_status(index)) return -1;
    free(calls[index]);
    calls[index] = NULL;
    return 0;
}

J(jint, destroy)(JNIEnv *env, jobject o) {
    for (int i = 0; i < MAX; i++) Java_com_dratatix_trans_jni_J2NMain_stopCall(env, o, i);
    return 0;
}

J(jstring, getLocalCalls)(JNIEnv *env, jobject o) {
    size_t n = 1;
    for (int i = 0; i < MAX; i++) if (calls[i]) n += strlen(calls[i]) + 1;
    char *s = calloc(n, 1);
    for (int i = 0; i < MAX; i++) if (calls[i]) { if (*s) strcat(s, ","); strcat(s, calls[i]); }
    jstring r = (*env)->NewStringUTF(env, s);
    free(s);
    return r;
}

J(jint, requestCallByName)(JNIEnv *env, jobject o, jint index, jstring cid) { return call_status(index); }
J(jint, requestCallFromName)(JNIEnv *env, jobject o, jint index, jstring cid) { return call_status(index); }
J(jint, requestCallFromId)(JNIEnv *env, jobject o, jint index, jint vip) { return call_status(index); }

/* The call's data is its name: handed to N2JMain.onDataRecv(int,int,byte[],int,int,long). */
J(jint, requestCall)(JNIEnv *env, jobject o, jint index, jlong request_id) {
    if (call_status(index)) return -1;
    jsize n = strlen(calls[index]);
    jbyteArray buff = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, buff, 0, n, (const jbyte *) calls[index]);
    jclass c = (*env)->FindClass(env, "com/dratatix/trans/jni/N2JMain");
    jmethodID m = (*env)->GetStaticMethodID(env, c, "onDataRecv", "(II[BIIJ)I");
    return (*env)->CallStaticIntMethod(env, c, m, index, 0, buff, 0, n, request_id);
}

J(jstring, getCallM3u8)(JNIEnv *env, jobject o, jstring key) {
    const char *k = (*env)->GetStringUTFChars(env, key, NULL);
    char *s = malloc(strlen(k) + 32);
    strcpy(s, "#EXTM3U\n#EXTINF:-1,\n");
    strcat(strcat(s, k), "\n");
    (*env)->ReleaseStringUTFChars(env, key, k);
    jstring r = (*env)->NewStringUTF(env, s);
    free(s);
    return r;
}

J(jstring, getStringVersion)(JNIEnv *env, jobject o) { return (*env)->NewStringUTF(env, "prt stand-in 1.0"); }
J(jint, getRsRand)(JNIEnv *env, jobject o) { return rand(); }

J(jbyteArray, encryptByPriKey)(JNIEnv *env, jobject o, jbyteArray key, jbyteArray data) { return xor(env, key, data); }
J(jbyteArray, decryptByPriKey)(JNIEnv *env, jobject o, jbyteArray key, jbyteArray data) { return xor(env, key, data); }
J(jbyteArray, encryptByPubKey)(JNIEnv *env, jobject o, jbyteArray key, jbyteArray data) { return xor(env, key, data); }
J(jbyteArray, decryptByPubKey)(JNIEnv *env, jobject o, jbyteArray key, jbyteArray data) { return xor(env, key, data); }

J(void, initHttpProxyBuffer)(JNIEnv *env, jobject o, jint nodeIndex, jint blockId, jlong totalSize, jint fileId,
        jint drmId, jstring realVodFilePath, jstring ip, jint port, jint cmd, jint m3u8CacheDuration) {
    if (in(nodeIndex)) ports[nodeIndex] = port;
}
J(jint, getHttpProxyPort)(JNIEnv *env, jobject o, jint nodeIndex) { return in(nodeIndex) ? ports[nodeIndex] : 0; }
J(void, closeHttpProxyBuffer)(JNIEnv *env, jobject o, jint nodeIndex) { if (in(nodeIndex)) ports[nodeIndex] = 0; }

J(jstring, getMPQM3u8)(JNIEnv *env, jobject o) { return NULL; }
J(jint, setCallState)(JNIEnv *env, jobject o, jstring channelName, jint status, jint reason) { return 0; }
J(jint, setCallParams)(JNIEnv *env, jobject o, jstring prov, jobject mop) { return 0; }
J(jint, setNetworkMode)(JNIEnv *env, jobject o, jint nt, jstring peerStr) { return 0; }
J(jint, setCallMask)(JNIEnv *env, jobject o, jint mask) { return 0; }
J(void, setUpnpIpList)(JNIEnv *env, jobject o, jint type, jstring ips) {}
J(void, enableLog)(JNIEnv *env, jobject o, jboolean isOut, jint mode) {}
J(jint, clearLog)(JNIEnv *env, jobject o) { return 0; }
J(void, notifyPlayerBuffering)(JNIEnv *env, jobject o, jint buffering, jint filepos, jint bufferTime) {}
J(void, updateCall)(JNIEnv *env, jobject o, jint index, jstring data) {}
J(jboolean, isBlockDownloaded)(JNIEnv *env, jobject o, jint callIndex, jint blockIndex) { return JNI_FALSE; }
J(void, sendAppLog)(JNIEnv *env, jobject o, jint appId, jstring logData) {}
J(void, setBlockAesKey)(JNIEnv *env, jobject o, jint nodeIndex, jstring aesKey) {}
J(jint, getDownloadSpeed)(JNIEnv *env, jobject o, jint nodeIndex) { return 0; }
J(jint, requestVodCallInfo)(JNIEnv *env, jobject o, jstring callName, jstring callKey) { return 0; }
J(void, setAppRunMode)(JNIEnv *env, jobject o, jint mode) {}

/*
 * Plays one live call for each channel id given on the command line and prints the data each call
 * delivers, then shuts everything down. It loads the native library, initialises a J2NMain, and
 * for each id starts a call and registers a PrintingListener in the shared PrtListenerManager
 * under the returned index and N2JMain.DEFAULT_REQUEST_ID before requesting data. It then prints
 * the open calls, stops each call it started and removes that call's listener. J2NMain is
 * destroyed last.
 */
import com.dratatix.trans.JniPrtListener;
import com.dratatix.trans.PrtListenerManager;
import com.dratatix.trans.jni.J2NMain;
import com.dratatix.trans.jni.N2JMain;
import com.dratatix.trans.jni.N2JMetric;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays a live call for each channel id given, prints the data its listener receives, then stops
 * them all. Run after the build with the README's example command.
 */
public class PlayCalls {

    /** Prints the data of a call and takes all of it. */
    static class PrintingListener implements JniPrtListener {
        /**
         * Decodes only the bytes from offset to offset+size with the platform default charset, and
         * returns size so the whole chunk counts as taken.
         */
        public int onDataAvail(int index, int bk_id, byte[] buff, int offset, int size, long request_id) {
            System.out.println("call " + index + " received: " + new String(buff, offset, size));
            return size;
        }

        /**
         * The remaining callbacks do nothing: data overloads report the full buffer or size as
         * taken, and the int callbacks return 0.
         */
        public int onDataAvail(int index, int bk_id, byte[] buff) { return buff.length; }
        public int onDataAvail(int index, int bk_id, byte[] buff, int offset, int size) { return size; }
        public int onDataAvail(int file_index, int index, int bkid, byte[] buf, long offset, int offsetInBlock) { return buf.length; }
        public int onCheckRecvDataBuffer(int file_index, int block_index, int block_buf_size, long nReqId) { return 0; }
        public int onMetric(int index, N2JMetric nm) { return 0; }
        public void onVersion(String result_json) {}
        public void onNatReq(int index, String retArray, int retarrayLen) {}
        public int getPlayerCacheTime(int index) { return 0; }
        public int onState(int index, Map<String, String> result_json) { return 0; }
        public void onEvent(int index, int event, String event_desc, String event_desc2) {}
        public int onMetric(int index, Map<String, String> result_json) { return 0; }
    }

    public static void main(String[] args) {
        if (args.length == 0) {
            System.out.println("usage: PlayCalls CHANNEL_ID...");
            return;
        }
        // The native library has to be loaded before any J2NMain method is called.
        System.loadLibrary("prt");
        J2NMain main = new J2NMain();
        main.init("", "", new HashMap<>());
        // Keeps the returned indexes so the shutdown loop stops exactly the calls this run
        // started.
        int[] played = new int[args.length];
        for (int i = 0; i < args.length; i++) {
            played[i] = main.playLiveCall("", args[i], null, new HashMap<>());
            // The listener is registered before requestCall because, as N2JMainTest shows,
            // requestCall hands data to the listener before it returns, so a listener added
            // afterwards would miss that data.
            PrtListenerManager.getInstance().addListener(played[i], N2JMain.DEFAULT_REQUEST_ID, new PrintingListener());
            main.requestCall(played[i], N2JMain.DEFAULT_REQUEST_ID);
        }
        System.out.println("open calls: " + main.getLocalCalls());
        for (int index : played) {
            // Each call is stopped before its listener is removed, and J2NMain is destroyed only
            // after every call has stopped.
            main.stopCall(index);
            PrtListenerManager.getInstance().removeListener(index, N2JMain.DEFAULT_REQUEST_ID);
        }
        main.destroy();
    }
}

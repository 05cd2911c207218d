/*
 * Integer event codes in two ranges: 4097 to 4102 for proxy, stream, player and server changes,
 * and 8196 to 8200 for front-end playback and ABR information.
 */
package com.dratatix.trans;

public class PrtEvent {
     public static final int event_proxy_no_signa = 4097;
     public static final int event_proxy_verify = 4098;
     public static final int event_change_stream_no_signal = 4099;
     public static final int event_change_stream_restart_player = 4100;
     public static final int event_switch_chan_continue = 4101;
     public static final int event_change_prt_server_id = 4102;
     public static final int event_front_start_player = 8196;
     public static final int event_front_info_to_play = 8197;
     public static final int event_abr_info = 8200;
}

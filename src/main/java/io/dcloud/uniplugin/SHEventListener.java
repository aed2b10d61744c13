package io.dcloud.uniplugin;

/**
 * Tells whether the ad config arrived from the ad server.
 */
public interface SHEventListener {
    void onInit();

    // code is the server's status, 0 when the server was not reached, -1 for an unreadable answer
    void onInitFail(int code);
}

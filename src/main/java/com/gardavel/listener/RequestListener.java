package com.gardavel.listener;

/** Told the outcome of a request: a status word and a message. */
public interface RequestListener {
    void onStatus(String status, String message);
}

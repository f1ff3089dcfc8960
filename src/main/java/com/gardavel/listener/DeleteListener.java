package com.gardavel.listener;

/** Told the outcome of deleting a payment request. */
public interface DeleteListener {
    void onDelete(String result, String status, String response);
}

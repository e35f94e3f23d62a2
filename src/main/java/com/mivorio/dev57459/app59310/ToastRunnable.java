/*
 * Shows the message as a short toast with the RssService as context when run; Toast.makeText needs
 * a thread that has a Looper.
 */
package com.mivorio.dev57459.app59310;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final RssService service;
    String message;

    public ToastRunnable(RssService service, String message) {
        this.service = service;
        this.message = message;
    }

    public void run() {
        Toast.makeText(this.service,
                this.message,
                Toast.LENGTH_SHORT).show();
    }
}

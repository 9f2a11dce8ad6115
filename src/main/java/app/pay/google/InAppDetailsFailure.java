/*
 * Runs on the UI thread to report a failed in-app details query as an error.
 */
package app.pay.google;

class InAppDetailsFailure implements Runnable {
    final InAppDetailsListener listener;
    InAppDetailsFailure(InAppDetailsListener listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.callback != null) {
            listener.callback.onError();
        }
    }
}

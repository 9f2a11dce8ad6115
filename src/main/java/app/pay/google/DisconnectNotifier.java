/*
 * Runs on the UI thread to report a connection that was given up as a query error.
 */
package app.pay.google;

class DisconnectNotifier implements Runnable {
    final ConnectionHandler handler;
    DisconnectNotifier(ConnectionHandler handler){
        this.handler=handler;
    }

    @Override
    public void run() {
        if (handler.task.callback != null) {
            handler.task.callback.onError();
        }
    }
}

/*
 * First step of a product details query: on the UI thread it asks the helper to connect, with a
 * ConnectionHandler carrying this task's callback.
 */
package app.pay.google;

class QueryProductDetailsTask implements Runnable {
    final GooglePayHelper helper;
    final GooglePayHelper.ProductQueryCallback callback;
    QueryProductDetailsTask(GooglePayHelper helper,GooglePayHelper.ProductQueryCallback callback){
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        helper.connect(new ConnectionHandler(this));
    }
}

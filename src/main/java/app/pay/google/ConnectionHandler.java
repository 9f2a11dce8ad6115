/*
 * Turns the end of a billing connection attempt into the next step of a product details query. On
 * connect it posts the subscription details query to the UI thread; when reconnecting is given up
 * it posts the query's error callback there. Nothing is posted while the activity is finishing.
 */
package app.pay.google;

import app.plugin.util.Logger;

class ConnectionHandler implements GooglePayHelper.ConnectionListener {
    final QueryProductDetailsTask task;

    ConnectionHandler(QueryProductDetailsTask task){
        this.task = task;
    }

    @Override
    public void onConnected() {
        Logger.log("AppGooglePay8", "queryProductDetailsAsync...onConnect threadName\uff1a" + Thread.currentThread().getName());

        //在connect结束后重新提交任务
        if (!GooglePayHelper.getActivity(task.helper).isFinishing()) {
            GooglePayHelper.getActivity(task.helper).runOnUiThread(new QuerySubsOnConnect(this));
        }
    }

    @Override
    public void onDisconnected() {
        Logger.log("AppGooglePay8", "queryProductDetailsAsync... onDisconnect");
        if (!GooglePayHelper.getActivity(task.helper).isFinishing()) {
            GooglePayHelper.getActivity(task.helper).runOnUiThread(new DisconnectNotifier(this));

        }
    }
}

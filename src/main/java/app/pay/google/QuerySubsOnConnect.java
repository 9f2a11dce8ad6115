/*
 * Once connected, queries subscription details on the UI thread and forwards them through
 * SubsResultForwarder.
 */
package app.pay.google;

class QuerySubsOnConnect implements Runnable {
    final ConnectionHandler handler;
    QuerySubsOnConnect(ConnectionHandler handler){
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.task.helper.querySubsDetails(new SubsResultForwarder(this));
    }


}

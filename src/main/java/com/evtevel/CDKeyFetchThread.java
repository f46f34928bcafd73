/*
 * Runs the blocking CDKey fetch off the caller's thread, then calls the listener on this worker
 * thread, not the caller's.
 */
package com.evtevel;

final class CDKeyFetchThread extends Thread
{
    private String cdkey = null;
    private CDKey.OnFinishListener listener = null;

    CDKeyFetchThread(String cdkey, CDKey.OnFinishListener listener)
    {
        this.cdkey = cdkey;
        this.listener = listener;
    }

    @Override
    public final void run()
    {
    	CDKey.DhmData result = CDKey.fetchDhmData(this.cdkey);
    	this.listener.onFinish(result);
    }
}

/*
 * Answers every queued callback with true and then empties the queue; GooglePlusService.b() uses
 * it as the friend-list load completion, so it runs even when that load fails.
 */
package com.prirevik.titanempires;

class PendingCallbacksRunnable implements Runnable
{
    final GooglePlusService service;

    PendingCallbacksRunnable(GooglePlusService service)
    {
        this.service = service;
    }

    @Override
    public void run()
    {
        for (BoolCallback callback : service.pendingCallbacks)
        {
            callback.onResult(true);
        }
        service.pendingCallbacks.clear();
    }
}

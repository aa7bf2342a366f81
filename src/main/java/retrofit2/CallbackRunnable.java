/*
 * Runs one callback delivery as a Runnable. Type 0 passes the payload as a Response to onResponse
 * unless the delegate call was canceled, and any other type passes it as a Throwable to onFailure.
 * The constructor sets all fields, and run only reads them.
 */
package retrofit2;

import java.io.IOException;

public final class CallbackRunnable implements Runnable {
    @Override
    public final void run() {
        switch (type) {
            case 0:
                // Deliver the response, or a cancellation failure if the call was canceled meanwhile
                DefaultCallAdapterFactory$ExecutorCallbackCall$1 wrapper = this.wrapper;
                Callback callback = this.callback;
                Response response = (Response) payload;
                // Cancellation is checked when run executes, not when the runnable is built, so a
                // call canceled after its response arrived still reports an IOException failure.
                if (wrapper.this$0.delegate.isCanceled()) {
                    callback.onFailure(wrapper.this$0, new IOException("Canceled"));
                } else {
                    callback.onResponse(wrapper.this$0, response);
                }
                return;
            default:
                DefaultCallAdapterFactory$ExecutorCallbackCall$1 wrapper2 = this.wrapper;
                Callback callback2 = this.callback;
                // Every type other than 0 lands here, so the payload must be a Throwable or this
                // cast throws ClassCastException.
                Throwable throwable = (Throwable) payload;
                callback2.onFailure(wrapper2.this$0, throwable);
                return;
        }
    }

    public CallbackRunnable(DefaultCallAdapterFactory$ExecutorCallbackCall$1 wrapper, Callback callback, Object payload, int type) {
        this.type = type;
        this.wrapper = wrapper;
        this.callback = callback;
        this.payload = payload;
    }

    public final int type;
    public final DefaultCallAdapterFactory$ExecutorCallbackCall$1 wrapper;
    public final Callback callback;
    public final Object payload;
}

/*
 * Adapts a view click to the Listener interface, passing the clicked view together with a fixed
 * source id of 1 so the receiver can tell which callback fired.
 */
package hu.obroria.schoolguard.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{
  public final Listener mListener; public final int mSourceId;
  public  OnClickListener(Listener listener) { 
    this.mListener = listener; this.mSourceId = 1; 
  } 
  @Override
  public final void onClick(android.view.View arg0) { 
    this.mListener._internalCallbackOnClick(this.mSourceId, arg0); 
  }
  public static interface Listener { 
    public void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0); 
  }
}

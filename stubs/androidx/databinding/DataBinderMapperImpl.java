// Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
// (not served): maps the app's data-binding layouts to their generated bindings.
package androidx.databinding;

import android.view.View;

import hu.obroria.schoolguard.R;
import hu.obroria.schoolguard.databinding.MainActivityBindingImpl;

public class DataBinderMapperImpl {

    /**
     * The binding of {@code view}, the root of the inflated {@code layoutId}; the root's tag names the layout
     * the binding was made for.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.main_activity) {
            if ("layout/main_activity_0".equals(tag)) {
                return new MainActivityBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for main_activity is invalid. Received: " + tag);
        }
        throw new IllegalArgumentException("No binding for layout " + layoutId);
    }
}

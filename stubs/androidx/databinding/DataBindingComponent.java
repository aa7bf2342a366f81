// Stand-in for androidx.databinding.DataBindingComponent, which the data-binding compiler generates
// (not served): the holder of instance binding adapters; the app's layouts use none.
package androidx.databinding;

public interface DataBindingComponent {
}

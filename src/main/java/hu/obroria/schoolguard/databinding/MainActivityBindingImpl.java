/*
 * Keeps the main_activity views in step with a MainViewModel by recording which properties changed
 * in a bit mask and updating only the views that depend on them. Setting the model, or a property
 * notification from it, ORs bits into mDirtyFlags and requests a rebind. executeBindings then
 * takes and clears the mask under the lock, calls only the getters it needs, and applies
 * visibility, text and the click listener. Clicks on the logout icon return through
 * OnClickListener and call logout on the current model. Every read and write of the mask is
 * synchronized on this.
 */
package hu.obroria.schoolguard.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

import hu.obroria.framework.core.BR;
import hu.obroria.schoolguard.R;
import hu.obroria.schoolguard.generated.callback.OnClickListener;
import hu.obroria.schoolguard.ui.main.MainViewModel;

public class MainActivityBindingImpl extends MainActivityBinding implements OnClickListener.Listener {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills: toolbar goes to 5 and
        // fcvMainContent to 6, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.fcvMainContent, 6);
    }

    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces the value with 0x10.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final CoordinatorLayout mboundView0;

    public MainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the size of the bindings array, slots 0 to 6, which the private constructor
        // indexes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields; only slot 0, the view model registered in
        // setViewmodel, is used.
        super(bindingComponent, root, 1
                , (FragmentContainerView) bindings[6]
                , (ImageView) bindings[3]
                , (MaterialToolbar) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (TextView) bindings[1]
        );
        this.ivToolbarLogoutIcon.setTag(null);
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvNetworkError.setTag(null);
        this.tvToolbarSubTitle.setTag(null);
        this.tvToolbarTitle.setTag(null);
        // Records this binding on the root view so later lookups on that view return it.
        setRootTag(root);
        // A single listener instance is created once; executeBindings attaches it only when bit
        // 0x10 is dirty.
        mCallback1 = new OnClickListener(this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORs. 0x10 overlaps every test mask in executeBindings (0x10 &
            // 0x13 = 0x10), so every view is refreshed and the listener is attached.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // setViewmodel notifies with the same id, BR.viewmodel.
        if (BR.viewmodel == variableId) {
            setViewmodel((MainViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable MainViewModel Viewmodel) {
        // Slot 0 stops observing the previous model and observes the new one, so its property
        // notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Bit 0x1 appears in the 0x19, 0x13 and 0x15 masks, so all three getters run again,
            // but the click listener is not attached again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        case 0:
            return onChangeViewmodel((hu.obroria.schoolguard.ui.main.MainViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewmodel(hu.obroria.schoolguard.ui.main.MainViewModel Viewmodel, int fieldId) {
        // BR._all means the whole model changed, so only flag 0x1 is set. Returning true makes
        // the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.fullName) {
            // viewmodel.fullName
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.versionName) {
            // viewmodel.versionName
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.noNetwork) {
            // viewmodel.noNetwork
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewmodelNoNetwork = false;
        java.lang.String viewmodelFullName = null;
        java.lang.String viewmodelVersionName = null;
        hu.obroria.schoolguard.ui.main.MainViewModel viewmodel = mViewmodel;

        // 0x1f covers all five bits; with an empty mask nothing is read and no view changes.
        if ((dirtyFlags & 0x1fL) != 0) {



                // Example: after only noNetwork changes, the mask is 0x8; 0x8 & 0x19 is nonzero,
                // but 0x8 & 0x13 and 0x8 & 0x15 are 0, so only the network banner is updated
                // below. With a null model, the locals keep false and null, which clears the title
                // and hides the icon and the banner.
                if ((dirtyFlags & 0x19L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.noNetwork
                            viewmodelNoNetwork = viewmodel.getNoNetwork();
                        }
                }
                if ((dirtyFlags & 0x13L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.fullName
                            viewmodelFullName = viewmodel.getFullName();
                        }
                }
                if ((dirtyFlags & 0x15L) != 0) {
                        if (viewmodel != null) {
                            // read viewmodel.versionName
                            viewmodelVersionName = viewmodel.getVersionName();
                        }
                }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            this.ivToolbarLogoutIcon.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x13L) != 0) {
            // The logout icon shows only for a non-null, non-empty full name; "" or null gives
            // GONE.
            this.ivToolbarLogoutIcon.setVisibility(viewmodelFullName == null || viewmodelFullName.length() == 0 ? View.GONE : View.VISIBLE);
            TextViewBindingAdapter.setText(this.tvToolbarTitle, viewmodelFullName);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            this.tvNetworkError.setVisibility(viewmodelNoNetwork ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            TextViewBindingAdapter.setText(this.tvToolbarSubTitle, viewmodelVersionName);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewmodelJavaLangObjectNull = false;
        // The model is read into a local once, so a null model makes the click do nothing.
        hu.obroria.schoolguard.ui.main.MainViewModel viewmodel = mViewmodel;



        viewmodelJavaLangObjectNull = (viewmodel) != (null);
        if (viewmodelJavaLangObjectNull) {



            viewmodel.logout();
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewmodel
        flag 1 (0x2L): viewmodel.fullName
        flag 2 (0x4L): viewmodel.versionName
        flag 3 (0x8L): viewmodel.noNetwork
        flag 4 (0x10L): full rebind
    flag mapping end*/
}

/*
 * Gives typed access to the main_activity layout: six public view references plus a bindable
 * MainViewModel variable. The inflate and bind overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads. Those overloads inflate
 * R.layout.main_activity through ViewDataBinding.inflateInternal, or bind an existing view, and
 * cast the result to this type. The abstract setViewmodel leaves to a concrete subclass how the
 * views react to a new model. getViewmodel only reads the field that setter fills.
 */
package hu.obroria.schoolguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.appbar.MaterialToolbar;

import hu.obroria.schoolguard.R;
import hu.obroria.schoolguard.ui.main.MainViewModel;

public abstract class MainActivityBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fcvMainContent;
    @NonNull
    public final ImageView ivToolbarLogoutIcon;
    @NonNull
    public final MaterialToolbar toolbar;
    @NonNull
    public final TextView tvNetworkError;
    @NonNull
    public final TextView tvToolbarSubTitle;
    @NonNull
    public final TextView tvToolbarTitle;
    @Bindable
    public MainViewModel mViewmodel;

    /**
     * The views are stored exactly as the caller supplies them; _localFieldCount tells the base
     * class how many observable local fields it tracks.
     */
    public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FragmentContainerView fcvMainContent, ImageView ivToolbarLogoutIcon,
            MaterialToolbar toolbar, TextView tvNetworkError, TextView tvToolbarSubTitle,
            TextView tvToolbarTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fcvMainContent = fcvMainContent;
        this.ivToolbarLogoutIcon = ivToolbarLogoutIcon;
        this.toolbar = toolbar;
        this.tvNetworkError = tvNetworkError;
        this.tvToolbarSubTitle = tvToolbarSubTitle;
        this.tvToolbarTitle = tvToolbarTitle;
    }

    /**
     * Implementations are expected to store the model in mViewmodel, since getViewmodel returns
     * only that field.
     */
    public abstract void setViewmodel(@Nullable MainViewModel viewmodel);

    @Nullable
    public MainViewModel getViewmodel() {
        return mViewmodel;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MainActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing a null root with attachToRoot false leaves the inflated view unattached, so the
        // caller must add getRoot() to a window or parent itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.main_activity, null, false, component);
    }

    @Deprecated
    public static MainActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind looks up the binding for the main_activity layout id; the cast
        // assumes that layout maps to this type.
        return (MainActivityBinding) ViewDataBinding.bind(component, view, R.layout.main_activity);
    }
}

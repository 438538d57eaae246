/*
 * Defines the view handle for the fragment_edit_data layout. It is an abstract ViewDataBinding
 * that exposes sixteen laid-out views as final fields and keeps the bound User in mUser. Callers
 * get an instance from the static inflate or bind methods, which pass R.layout.fragment_edit_data
 * to the data binding library. The concrete subclass supplies setUser and the pass that copies
 * User values into the views. getUser returns whatever setUser last stored, or null before any
 * call.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;
import co.pellavio.ontrack.entities.User;

public abstract class FragmentEditDataBinding extends ViewDataBinding {

    @NonNull
    public final Button bSave;
    @NonNull
    public final EditText etAddress;
    @NonNull
    public final EditText etFirstName;
    @NonNull
    public final EditText etIdNumber;
    @NonNull
    public final EditText etLastName;
    @NonNull
    public final EditText etMobilePhone;
    @NonNull
    public final LinearLayout llAddress;
    @NonNull
    public final LinearLayout llCity;
    @NonNull
    public final LinearLayout llFirstName;
    @NonNull
    public final LinearLayout llIdNumber;
    @NonNull
    public final LinearLayout llIdType;
    @NonNull
    public final LinearLayout llLastName;
    @NonNull
    public final LinearLayout llMobilePhone;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final TextView tvCity;
    @NonNull
    public final TextView tvIdType;
    @Bindable
    protected User mUser;

    /**
     * Receives each view that the subclass has already located and stores it in the matching final
     * field. The argument order must match the subclass's super call, because views of one type
     * (five EditTexts, seven LinearLayouts) could be swapped without a compile error.
     * _localFieldCount tells the base class how many observable fields it tracks.
     */
    protected FragmentEditDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bSave,
        EditText etAddress,
        EditText etFirstName,
        EditText etIdNumber,
        EditText etLastName,
        EditText etMobilePhone,
        LinearLayout llAddress,
        LinearLayout llCity,
        LinearLayout llFirstName,
        LinearLayout llIdNumber,
        LinearLayout llIdType,
        LinearLayout llLastName,
        LinearLayout llMobilePhone,
        ProgressBar pbLoading,
        TextView tvCity,
        TextView tvIdType) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bSave = bSave;
        this.etAddress = etAddress;
        this.etFirstName = etFirstName;
        this.etIdNumber = etIdNumber;
        this.etLastName = etLastName;
        this.etMobilePhone = etMobilePhone;
        this.llAddress = llAddress;
        this.llCity = llCity;
        this.llFirstName = llFirstName;
        this.llIdNumber = llIdNumber;
        this.llIdType = llIdType;
        this.llLastName = llLastName;
        this.llMobilePhone = llMobilePhone;
        this.pbLoading = pbLoading;
        this.tvCity = tvCity;
        this.tvIdType = tvIdType;
    }

    /**
     * The subclass implements this to store the user, mark the binding dirty and schedule a
     * rebind. Null is accepted.
     */
    public abstract void setUser(@Nullable User user);

    @Nullable
    public User getUser() {
        return mUser;
    }

    @NonNull
    public static FragmentEditDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component held by DataBindingUtil, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates fragment_edit_data under root. When attachToRoot is false, root only supplies
        // layout parameters, and the caller must add the returned binding's root view itself.
        return ViewDataBinding.<FragmentEditDataBinding>inflateInternal(inflater, R.layout.fragment_edit_data, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentEditDataBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentEditDataBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // view.
        return ViewDataBinding.<FragmentEditDataBinding>inflateInternal(inflater, R.layout.fragment_edit_data, null, false, component);
    }

    public static FragmentEditDataBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentEditDataBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated. The cast assumes the view came from the
        // fragment_edit_data layout.
        return (FragmentEditDataBinding)bind(component, view, R.layout.fragment_edit_data);
    }
}

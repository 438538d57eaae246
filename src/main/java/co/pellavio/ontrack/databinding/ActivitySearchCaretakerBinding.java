/*
 * Declares the view handles for a search screen built from activity_search_caretaker. It has a
 * search field and button, a result panel with an image, name, email and id texts, and an add
 * button. It holds no bindable variables, only final references that the concrete subclass passes
 * in once at construction. Every static inflate and bind overload ends in the library's
 * inflateInternal or bind with this layout id and casts the result to this type. When no component
 * is given, the overloads use DataBindingUtil's default component.
 */
package co.pellavio.ontrack.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import co.pellavio.ontrack.R;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class ActivitySearchCaretakerBinding extends ViewDataBinding {
    @NonNull
    public final Button bAdd;
    @NonNull
    public final Button bSearch;
    @NonNull
    public final CircleImageView civImage;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final LinearLayout llResult;
    @NonNull
    public final TextView tvEmail;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvName;
    /**
     * _localFieldCount is how many observable fields the binding tracks. The parameter order of
     * the views must match the order in which the subclass constructor passes its mapped slots.
     */
    protected ActivitySearchCaretakerBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button bAdd, Button bSearch, CircleImageView civImage, EditText etSearch,
        LinearLayout llResult, TextView tvEmail, TextView tvId, TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bAdd = bAdd;
        this.bSearch = bSearch;
        this.civImage = civImage;
        this.etSearch = etSearch;
        this.llResult = llResult;
        this.tvEmail = tvEmail;
        this.tvId = tvId;
        this.tvName = tvName;
    }
    @NonNull
    public static ActivitySearchCaretakerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true, the inflated layout is added to root. Otherwise root, if
        // given, only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySearchCaretakerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (ActivitySearchCaretakerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_caretaker, root, attachToRoot, component);
    }
    @NonNull
    public static ActivitySearchCaretakerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivitySearchCaretakerBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a container itself.
        return (ActivitySearchCaretakerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_search_caretaker, null, false, component);
    }
    public static ActivitySearchCaretakerBinding bind(@NonNull View view) {
      // Wraps a view that is already inflated from this layout instead of inflating a new one.
      return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivitySearchCaretakerBinding bind(@NonNull View view,
        @Nullable Object component) {
      // The cast assumes the view's layout is activity_search_caretaker. A binding built for a
      // different layout would fail the cast.
      return (ActivitySearchCaretakerBinding)bind(component, view, R.layout.activity_search_caretaker);
    }
}

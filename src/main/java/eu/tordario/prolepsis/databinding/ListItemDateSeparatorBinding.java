/*
 * Wraps a list_item_date_separator layout whose root is itself a single TextView, so this binding
 * has no child fields and getRoot returns that TextView. The inflate overloads inflate without
 * attaching, add the view to the parent on request, and pass it to bind.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_date_separator.xml} resource file, see
 * {@code res/layout/list_item_date_separator.xml} for more info.
 */
public final class ListItemDateSeparatorBinding implements ViewBinding {
    private final TextView rootView;

    private ListItemDateSeparatorBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemDateSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemDateSeparatorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_date_separator, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemDateSeparatorBinding bind(@NonNull View rootView) {
        // There are no child ids to look up here, so null is the only check. A root that is not a
        // TextView fails with ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemDateSeparatorBinding((TextView) rootView);
    }
}

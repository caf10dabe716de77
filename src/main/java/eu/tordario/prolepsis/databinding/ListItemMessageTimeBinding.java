/*
 * Wraps the list_item_message_time layout, a lone TextView root, and returns it from getRoot; no
 * child views are looked up.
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
 * Binding object (constant time view lookup) for the {@code list_item_message_time.xml} resource file, see
 * {@code res/layout/list_item_message_time.xml} for more info.
 */
public final class ListItemMessageTimeBinding implements ViewBinding {
    private final TextView rootView;

    private ListItemMessageTimeBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMessageTimeBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the three-argument overload with a null parent, so no layout parameters from a
        // container are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMessageTimeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent lets the inflater fit the root's layout parameters to it. Attaching
        // is left to the explicit addView, so the TextView itself is returned.
        final View root = inflater.inflate(R.layout.list_item_message_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMessageTimeBinding bind(@NonNull View rootView) {
        // Throws with the message rootView for a null argument, since the annotation alone does
        // not stop one.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemMessageTimeBinding((TextView) rootView);
    }
}

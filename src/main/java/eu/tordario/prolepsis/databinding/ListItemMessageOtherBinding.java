/*
 * Inflates or wraps the list_item_message_other layout, a FrameLayout root with one child located
 * by R.id.text, and exposes that text view.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_message_other.xml} resource file, see
 * {@code res/layout/list_item_message_other.xml} for more info.
 */
public final class ListItemMessageOtherBinding implements ViewBinding {
    /**
     * Set once in the constructor from the view passed to bind and returned unchanged by getRoot.
     */
    private final FrameLayout rootView;

    public final TextView text;

    private ListItemMessageOtherBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating without a container; the result is unattached and its root has no
        // parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMessageOtherBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_message_other, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMessageOtherBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets a failed lookup skip the return and fall through to the shared
        // exception, instead of throwing inside each check.
        missingId: {
            id = R.id.text;
            final TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            return new ListItemMessageOtherBinding((FrameLayout) rootView, text);
        }
        // The thrown message carries the full resource name, for example ending in id/text, so the
        // missing child can be identified.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the list_item_message_status layout, whose TextView root is the whole layout; bind only
 * checks for null and casts.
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
 * Binding object (constant time view lookup) for the {@code list_item_message_status.xml} resource file, see
 * {@code res/layout/list_item_message_status.xml} for more info.
 */
public final class ListItemMessageStatusBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Private so instances come only from bind, which has already checked and cast the root.
     */
    private ListItemMessageStatusBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMessageStatusBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller adds the TextView to a container
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMessageStatusBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_message_status, parent, false);
        // A true attachToParent with a null parent throws here, since addView is called on the
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMessageStatusBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView fails this cast with ClassCastException.
        return new ListItemMessageStatusBinding((TextView) rootView);
    }
}

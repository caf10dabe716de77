/*
 * Inflates or wraps the list_item_message_mine layout, a FrameLayout root around one text view,
 * and keeps that text view in the text field.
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
 * Binding object (constant time view lookup) for the {@code list_item_message_mine.xml} resource file, see
 * {@code res/layout/list_item_message_mine.xml} for more info.
 */
public final class ListItemMessageMineBinding implements ViewBinding {
    /**
     * Exposed through getRoot as a FrameLayout so callers can use frame-specific methods without
     * casting.
     */
    private final FrameLayout rootView;

    public final TextView text;

    private ListItemMessageMineBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMessageMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMessageMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, is used only for layout parameters here. Attaching happens
        // separately below, so the returned view stays the FrameLayout root.
        final View root = inflater.inflate(R.layout.list_item_message_mine, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMessageMineBinding bind(@NonNull View rootView) {
        int id;
        // findViewById searches the root and its descendants; a null result for text exits the
        // block with id still set for the message.
        missingId: {
            id = R.id.text;
            final TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // A root of another type fails this cast with ClassCastException rather than the
            // missing-view exception.
            return new ListItemMessageMineBinding((FrameLayout) rootView, text);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

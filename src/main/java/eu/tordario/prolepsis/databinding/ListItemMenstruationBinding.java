/*
 * Inflates or wraps a list item layout whose CardView root contains one text view, found once by
 * ID in bind and kept in the text field.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_menstruation.xml} resource file, see
 * {@code res/layout/list_item_menstruation.xml} for more info.
 */
public final class ListItemMenstruationBinding implements ViewBinding {
    private final CardView rootView;

    public final TextView text;

    private ListItemMenstruationBinding(CardView rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMenstruationBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, leaving the caller to add the returned root
        // to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMenstruationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_menstruation, parent, false);
        if (attachToParent) {
            // Only a non-null parent can receive the root; attachToParent true with a null parent
            // throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMenstruationBinding bind(@NonNull View rootView) {
        int id;
        // With one child the block can only break on a missing text view, so id is always
        // R.id.text when the exception below is reached.
        missingId: {
            id = R.id.text;
            final TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            // A root that is not a CardView fails this cast with ClassCastException.
            return new ListItemMenstruationBinding((CardView) rootView, text);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

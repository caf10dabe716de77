/*
 * Inflates or wraps the list_item_participant layout, a LinearLayout with name and email text
 * views, and keeps both as public final fields. bind does all lookups and both inflate overloads
 * route through it, so any instance holds non-null children.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_participant.xml} resource file, see
 * {@code res/layout/list_item_participant.xml} for more info.
 */
public final class ListItemParticipantBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TextView email;

    public final TextView name;

    /**
     * Takes the children already found by bind; the constructor does no checks of its own.
     */
    private ListItemParticipantBinding(LinearLayout rootView, TextView email, TextView name) {
        this.rootView = rootView;
        this.email = email;
        this.name = name;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemParticipantBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false regardless of attachToParent, so the inflater returns the LinearLayout
        // root for bind rather than the parent.
        final View root = inflater.inflate(R.layout.list_item_participant, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemParticipantBinding bind(@NonNull View rootView) {
        int id;
        // email is searched first, then name. If email is missing, name is never searched and the
        // message names email.
        missingId: {
            id = R.id.email;
            final TextView email = (TextView) rootView.findViewById(id);
            if (email == null) {
                break missingId;
            }

            id = R.id.name;
            final TextView name = (TextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the view passed to bind is not a
            // LinearLayout.
            return new ListItemParticipantBinding((LinearLayout) rootView, email, name);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

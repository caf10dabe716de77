/*
 * Inflates or wraps the invitation list item, a ConstraintLayout with title and sender text and
 * accept and reject buttons, and exposes each as a public final field. bind is the single place
 * instances are made, and it checks all four children before calling the private constructor.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_invitation.xml} resource file, see
 * {@code res/layout/list_item_invitation.xml} for more info.
 */
public final class ListItemInvitationBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton accept;

    public final TextView from;

    public final MaterialButton reject;

    public final TextView title;

    /**
     * Private so that only bind, after its null checks, can supply the views; the fields are never
     * reassigned afterwards.
     */
    private ListItemInvitationBinding(ConstraintLayout rootView, MaterialButton accept,
            TextView from, MaterialButton reject, TextView title) {
        this.rootView = rootView;
        this.accept = accept;
        this.from = from;
        this.reject = reject;
        this.title = title;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemInvitationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemInvitationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root, which bind casts to
        // ConstraintLayout; if the inflater attached, it would return the parent instead.
        final View root = inflater.inflate(R.layout.list_item_invitation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemInvitationBinding bind(@NonNull View rootView) {
        int id;
        // The four lookups run accept, from, reject, title and stop at the first null. For
        // example, a layout lacking reject breaks out with id equal to R.id.reject, and title is
        // never searched.
        missingId: {
            id = R.id.accept;
            final MaterialButton accept = (MaterialButton) rootView.findViewById(id);
            if (accept == null) {
                break missingId;
            }

            id = R.id.from;
            final TextView from = (TextView) rootView.findViewById(id);
            if (from == null) {
                break missingId;
            }

            id = R.id.reject;
            final MaterialButton reject = (MaterialButton) rootView.findViewById(id);
            if (reject == null) {
                break missingId;
            }

            id = R.id.title;
            final TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            return new ListItemInvitationBinding((ConstraintLayout) rootView, accept, from, reject,
                    title);
        }
        // The resource name turns the integer ID into readable form for the exception message.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

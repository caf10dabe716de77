/*
 * Inflates or wraps the view_login layout, a ConstraintLayout root with a log-in button, and
 * exposes the button and the root. The root field is filled from the root view itself, so bind
 * searches only for the button.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code view_login.xml} resource file, see
 * {@code res/layout/view_login.xml} for more info.
 */
public final class ViewLoginBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final MaterialButton logIn;

    /**
     * Holds the same object as rootView, since bind fills both from the view passed in.
     */
    public final ConstraintLayout root;

    private ViewLoginBinding(ConstraintLayout rootView, MaterialButton logIn,
            ConstraintLayout root) {
        this.rootView = rootView;
        this.logIn = logIn;
        this.root = root;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the inflater returns the layout root for bind; the local named
        // root is that view, not the root field.
        final View root = inflater.inflate(R.layout.view_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoginBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Only log_in is looked up, so a failure here always reports R.id.log_in.
            id = R.id.log_in;
            final MaterialButton logIn = (MaterialButton) rootView.findViewById(id);
            if (logIn == null) {
                break missingId;
            }

            // Cast rather than looked up, so it cannot be missing; a root that is not a
            // ConstraintLayout throws ClassCastException here.
            final ConstraintLayout root = (ConstraintLayout) rootView;

            return new ViewLoginBinding((ConstraintLayout) rootView, logIn, root);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

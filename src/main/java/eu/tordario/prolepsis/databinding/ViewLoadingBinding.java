/*
 * Inflates or wraps the view_loading layout, a ConstraintLayout with an error text, a progress
 * container and a retry button, and holds a field for each. bind looks up the three children once
 * and throws a NullPointerException naming the first one not found.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code view_loading.xml} resource file, see
 * {@code res/layout/view_loading.xml} for more info.
 */
public final class ViewLoadingBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final TextView error;

    /**
     * Typed as FrameLayout, not a progress bar, so the view with ID progress in this layout must
     * be a FrameLayout or bind fails its cast.
     */
    public final FrameLayout progress;

    public final MaterialButton retry;

    private ViewLoadingBinding(ConstraintLayout rootView, TextView error, FrameLayout progress,
            MaterialButton retry) {
        this.rootView = rootView;
        this.error = error;
        this.progress = progress;
        this.retry = retry;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and does not attach; the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching here keeps the return value the ConstraintLayout root, which bind needs. A
        // null parent with attachToParent true throws at addView.
        final View root = inflater.inflate(R.layout.view_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewLoadingBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so after a break it holds the first missing ID in the
        // order error, progress, retry.
        missingId: {
            id = R.id.error;
            final TextView error = (TextView) rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.progress;
            final FrameLayout progress = (FrameLayout) rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.retry;
            final MaterialButton retry = (MaterialButton) rootView.findViewById(id);
            if (retry == null) {
                break missingId;
            }

            return new ViewLoadingBinding((ConstraintLayout) rootView, error, progress, retry);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Inflates or wraps the list footer layout, a LinearLayout holding an error text, a progress bar
 * and a retry button, and keeps a reference to each. Callers reach bind either directly with an
 * existing view or through inflate. bind fails with a NullPointerException naming the first absent
 * child.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_footer.xml} resource file, see
 * {@code res/layout/list_item_footer.xml} for more info.
 */
public final class ListItemFooterBinding implements ViewBinding {
    /**
     * Returned by getRoot with the narrower LinearLayout type, which the override may declare in
     * place of the View that ViewBinding promises.
     */
    private final LinearLayout rootView;

    public final TextView error;

    public final ProgressBar progress;

    public final MaterialButton retry;

    private ListItemFooterBinding(LinearLayout rootView, TextView error, ProgressBar progress,
            MaterialButton retry) {
        this.rootView = rootView;
        this.error = error;
        this.progress = progress;
        this.retry = retry;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent the root is inflated unattached, with no container to derive its layout
        // parameters from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemFooterBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run error, progress, retry, and id is reassigned before each so it names
        // whichever lookup failed. A child with the right ID but another widget type fails its
        // cast with ClassCastException instead.
        missingId: {
            id = R.id.error;
            final TextView error = (TextView) rootView.findViewById(id);
            if (error == null) {
                break missingId;
            }

            id = R.id.progress;
            final ProgressBar progress = (ProgressBar) rootView.findViewById(id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.retry;
            final MaterialButton retry = (MaterialButton) rootView.findViewById(id);
            if (retry == null) {
                break missingId;
            }

            return new ListItemFooterBinding((LinearLayout) rootView, error, progress, retry);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Wraps the list_item_question layout, whose root is a single TextView, so the binding holds only
 * that view and does no ID lookups.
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
 * Binding object (constant time view lookup) for the {@code list_item_question.xml} resource file, see
 * {@code res/layout/list_item_question.xml} for more info.
 */
public final class ListItemQuestionBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Only reached from bind after the null check and cast.
     */
    private ListItemQuestionBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_question, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true; the root is added after
            // inflation so the returned view stays the TextView.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemQuestionBinding bind(@NonNull View rootView) {
        // Explicit check because the @NonNull annotation does not reject null at runtime.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemQuestionBinding((TextView) rootView);
    }
}

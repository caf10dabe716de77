/*
 * Inflates or wraps the exam list item layout and keeps direct references to its description and
 * type text and its status image. Both inflate overloads end in bind, which finds each child once,
 * so a built instance never holds a null child.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_exam.xml} resource file, see
 * {@code res/layout/list_item_exam.xml} for more info.
 */
public final class ListItemExamBinding implements ViewBinding {
    private final CardView rootView;

    public final TextView description;

    public final ImageView status;

    public final TextView type;

    private ListItemExamBinding(CardView rootView, TextView description,
            ImageView status, TextView type) {
        this.rootView = rootView;
        this.description = description;
        this.status = status;
        this.type = type;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemExamBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemExamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater returns the layout root rather than the
        // parent, while a non-null parent still supplies layout parameters. A true attachToParent
        // with a null parent throws at addView.
        final View root = inflater.inflate(R.layout.list_item_exam, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemExamBinding bind(@NonNull View rootView) {
        int id;
        // Each ID is stored in id before its lookup, so a break leaves id on the first missing
        // child, checked in the order description, status, type.
        missingId: {
            id = R.id.description;
            final TextView description = (TextView) rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.status;
            final ImageView status = (ImageView) rootView.findViewById(id);
            if (status == null) {
                break missingId;
            }

            id = R.id.type;
            final TextView type = (TextView) rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            return new ListItemExamBinding((CardView) rootView, description, status, type);
        }
        // For a missing status view, id holds R.id.status and the message ends with the entry name
        // in package:id/status form.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

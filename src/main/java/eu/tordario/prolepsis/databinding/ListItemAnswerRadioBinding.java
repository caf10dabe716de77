/*
 * Wraps one radio-answer row in a binding with typed references to its icon and its label. Both
 * inflate overloads end in bind, which looks the two views up by ID under the row. It then casts
 * the row and builds the binding, or throws a NullPointerException naming the first ID it could
 * not find.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_answer_radio.xml} resource file, see
 * {@code res/layout/list_item_answer_radio.xml} for more info.
 */
public final class ListItemAnswerRadioBinding implements ViewBinding {
    /**
     * LinearLayout root, the clickable row. It is cast only after both child lookups succeed.
     */
    private final LinearLayout rootView;

    /**
     * Never null once bind returns, though no annotation says so.
     */
    public final ImageView radio;

    public final TextView text;

    private ListItemAnswerRadioBinding(LinearLayout rootView, ImageView radio, TextView text) {
        this.rootView = rootView;
        this.radio = radio;
        this.text = text;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAnswerRadioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAnswerRadioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        final View root = inflater.inflate(R.layout.list_item_answer_radio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAnswerRadioBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.radio;
            // The explicit cast throws ClassCastException if the view with this ID is not an
            // ImageView. A null result passes the cast and is caught by the check below.
            final ImageView radio = (ImageView) rootView.findViewById(id);
            if (radio == null) {
                break missingId;
            }

            id = R.id.text;
            final TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
                break missingId;
            }

            return new ListItemAnswerRadioBinding((LinearLayout) rootView, radio, text);
        }
        // Reached only by a break. If radio is present but text is not, id holds R.id.text here.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

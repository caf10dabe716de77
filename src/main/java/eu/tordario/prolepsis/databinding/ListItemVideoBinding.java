/*
 * Inflates or wraps the list_item_video layout, a CardView containing title, description and time
 * text views and a thumbnail image, and keeps a field for each. bind finds the four children and
 * throws on the first one absent. Only then does it call the private constructor, so no field is
 * ever null.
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
 * Binding object (constant time view lookup) for the {@code list_item_video.xml} resource file, see
 * {@code res/layout/list_item_video.xml} for more info.
 */
public final class ListItemVideoBinding implements ViewBinding {
    private final CardView rootView;

    public final TextView description;

    public final ImageView thumbnail;

    public final TextView time;

    public final TextView title;

    private ListItemVideoBinding(CardView rootView, TextView description, ImageView thumbnail,
            TextView time, TextView title) {
        this.rootView = rootView;
        this.description = description;
        this.thumbnail = thumbnail;
        this.time = time;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates unattached with no parent, leaving the root's layout parameters to be set when
        // a container adds it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemVideoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false, so the inflater returns the CardView root; with a true
        // attachToParent the root is added manually below.
        final View root = inflater.inflate(R.layout.list_item_video, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemVideoBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is description, thumbnail, time, title. For example, if time and title are
        // both missing, the block breaks at time with id equal to R.id.time, and title is never
        // searched.
        missingId: {
            id = R.id.description;
            final TextView description = (TextView) rootView.findViewById(id);
            if (description == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            final ImageView thumbnail = (ImageView) rootView.findViewById(id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.time;
            final TextView time = (TextView) rootView.findViewById(id);
            if (time == null) {
                break missingId;
            }

            id = R.id.title;
            final TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            // Casts the root to CardView, throwing ClassCastException for any other root type.
            return new ListItemVideoBinding((CardView) rootView, description, thumbnail, time,
                    title);
        }
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

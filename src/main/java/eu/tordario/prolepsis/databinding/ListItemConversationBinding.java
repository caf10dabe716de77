/*
 * Wraps an inflated list_item_conversation layout whose root is a CardView, and keeps its
 * last-message, title and username TextViews in fields. The two inflate overloads inflate the
 * layout unattached, add it to the parent only on request, and hand the root to bind. bind looks
 * up the three children by id and builds the binding only when all are found; the first missing
 * one ends the lookup with a NullPointerException naming its resource.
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
 * Binding object (constant time view lookup) for the {@code list_item_conversation.xml} resource file, see
 * {@code res/layout/list_item_conversation.xml} for more info.
 */
public final class ListItemConversationBinding implements ViewBinding {
    /**
     * CardView root. It is cast only after all three child lookups succeed.
     */
    private final CardView rootView;

    public final TextView lastMessage;

    public final TextView title;

    public final TextView username;

    private ListItemConversationBinding(CardView rootView, TextView lastMessage, TextView title,
            TextView username) {
        this.rootView = rootView;
        this.lastMessage = lastMessage;
        this.title = title;
        this.username = username;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root layout params from the XML are not applied to any
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout's own root; with true it
        // would return the parent, which bind cannot use.
        final View root = inflater.inflate(R.layout.list_item_conversation, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemConversationBinding bind(@NonNull View rootView) {
        // Lookups run in the order last_message, title, username. A missing view stops the bind
        // and is named via id.
        int id;
        missingId: {
            id = R.id.last_message;
            final TextView lastMessage = (TextView) rootView.findViewById(id);
            if (lastMessage == null) {
                break missingId;
            }

            id = R.id.title;
            final TextView title = (TextView) rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }

            id = R.id.username;
            final TextView username = (TextView) rootView.findViewById(id);
            if (username == null) {
                break missingId;
            }

            return new ListItemConversationBinding((CardView) rootView, lastMessage, title,
                    username);
        }
        // id still holds the id of the lookup that returned null, so the message names that exact
        // view by its package:type/entry name.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

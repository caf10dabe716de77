/*
 * Wraps the list_item_message_speaker layout, whose root is itself a TextView with no bound
 * children, so bind needs no ID lookups.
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
 * Binding object (constant time view lookup) for the {@code list_item_message_speaker.xml} resource file, see
 * {@code res/layout/list_item_message_speaker.xml} for more info.
 */
public final class ListItemMessageSpeakerBinding implements ViewBinding {
    /**
     * The only view held; getRoot returns it typed as TextView, so callers can set text on it
     * directly.
     */
    private final TextView rootView;

    private ListItemMessageSpeakerBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMessageSpeakerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMessageSpeakerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attached by the inflater even when requested, so the returned view is the TextView
        // rather than the parent, which the cast in bind relies on.
        final View root = inflater.inflate(R.layout.list_item_message_speaker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMessageSpeakerBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null argument is rejected explicitly here with
        // the parameter name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemMessageSpeakerBinding((TextView) rootView);
    }
}

/*
 * Wraps an inflated list_item_article layout whose root is a CardView, and keeps its module image
 * and its text, time and title views in fields so callers read them without repeated lookups. Both
 * inflate overloads inflate the layout without attaching it and pass the root to bind. bind finds
 * each child by id and builds the object only when all four are present; otherwise it throws a
 * NullPointerException that names the missing id.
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
 * Binding object (constant time view lookup) for the {@code list_item_article.xml} resource file, see
 * {@code res/layout/list_item_article.xml} for more info.
 */
public final class ListItemArticleBinding implements ViewBinding {
    private final CardView rootView;

    public final ImageView module;

    public final TextView text;

    public final TextView time;

    public final TextView title;

    private ListItemArticleBinding(CardView rootView, ImageView module, TextView text,
            TextView time, TextView title) {
        this.rootView = rootView;
        this.module = module;
        this.text = text;
        this.time = time;
        this.title = title;
    }

    @Override
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params of the XML root are not resolved against any
        // container, so this form suits views that are added somewhere later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemArticleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view here. Passing true would make inflate return the
        // parent instead of the layout's root, so attaching is done separately and bind always
        // receives the CardView.
        final View root = inflater.inflate(R.layout.list_item_article, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null despite the annotation.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemArticleBinding bind(@NonNull View rootView) {
        // Lookups run in the order module, text, time, title. A missing view stops the bind and is
        // named via id.
        int id;
        missingId: {
            id = R.id.module;
            final ImageView module = (ImageView) rootView.findViewById(id);
            if (module == null) {
                break missingId;
            }

            id = R.id.text;
            final TextView text = (TextView) rootView.findViewById(id);
            if (text == null) {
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

            // The cast runs only after every lookup has succeeded, so a root that is not a
            // CardView throws ClassCastException here rather than the missing-view error.
            return new ListItemArticleBinding((CardView) rootView, module, text, time, title);
        }
        // getResourceName gives the full package:type/entry form of the id that failed last, for
        // example the time entry when module and text were found.
        final String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

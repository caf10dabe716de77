package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

/**
 * Binding object (constant time view lookup) for the {@code list_item_answer_input.xml} resource file, see
 * {@code res/layout/list_item_answer_input.xml} for more info.
 */
public final class ListItemAnswerInputBinding implements ViewBinding {
    /**
     * The root is itself the EditText, so no child lookups happen and there are no public view
     * fields.
     */
    private final EditText rootView;

    private ListItemAnswerInputBinding(EditText rootView) {
        this.rootView = rootView;
    }

    @Override
    public EditText getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemAnswerInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemAnswerInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the EditText itself, not parent. The later addView needs a non-null parent when
        // attachToParent is true.
        final View root = inflater.inflate(R.layout.list_item_answer_input, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAnswerInputBinding bind(@NonNull View rootView) {
        // A cast of null would pass silently, so a null view is rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ListItemAnswerInputBinding((EditText) rootView);
    }
}

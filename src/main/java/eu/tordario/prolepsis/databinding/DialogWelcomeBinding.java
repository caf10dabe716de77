/*
 * Binds dialog_welcome, a LinearLayout holding a skip CheckBox and a welcome TextView. inflate
 * creates the tree and delegates to bind. bind finds skip and then welcome by ID, and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

public final class DialogWelcomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox skip;

  @NonNull
  public final TextView welcome;

  private DialogWelcomeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox skip,
      @NonNull TextView welcome) {
    this.rootView = rootView;
    this.skip = skip;
    this.welcome = welcome;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attachment below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeBinding bind(@NonNull View rootView) {
    // id names the lookup in progress. For example, if skip resolves but welcome does not, the
    // error path reports R.id.welcome.
    int id;
    missingId: {
      id = R.id.skip;
      CheckBox skip = rootView.findViewById(id);
      if (skip == null) {
        break missingId;
      }

      id = R.id.welcome;
      TextView welcome = rootView.findViewById(id);
      if (welcome == null) {
        break missingId;
      }

      // Reached only when both views were found; the cast requires a LinearLayout as the layout's
      // top element.
      return new DialogWelcomeBinding((LinearLayout) rootView, skip, welcome);
    }
    // getResourceName makes the failing ID readable in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

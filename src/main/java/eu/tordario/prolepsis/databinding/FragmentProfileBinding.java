/*
 * Wraps the profile layout in a binding with a typed reference to each of its six required views.
 * Both inflate overloads end in bind, which finds each view once by ID under the given root. It
 * then builds the binding, or throws a NullPointerException naming the first ID it could not find.
 * The root is cast only after all six lookups succeed. No field here is a nested binding; each one
 * is a plain view.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

/**
 * Typed access to the fragment_profile layout: the theme and language spinners and four buttons,
 * all of them required.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the very view given to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Spinner language;

  @NonNull
  public final MaterialButton restart;

  @NonNull
  public final MaterialButton showGdpr;

  @NonNull
  public final MaterialButton showWelcome;

  @NonNull
  public final Spinner theme;

  @NonNull
  public final MaterialButton updateTest;

  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull Spinner language,
      @NonNull MaterialButton restart, @NonNull MaterialButton showGdpr,
      @NonNull MaterialButton showWelcome, @NonNull Spinner theme,
      @NonNull MaterialButton updateTest) {
    this.rootView = rootView;
    this.language = language;
    this.restart = restart;
    this.showGdpr = showGdpr;
    this.showWelcome = showWelcome;
    this.theme = theme;
    this.updateTest = updateTest;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater hands back the layout's root, not parent.
    // Attaching is done by hand below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view. The
    // views are checked in alphabetical order of their IDs.
    missingId: {
      id = R.id.language;
      // findViewById searches the root and its descendants, and the assignment casts the result,
      // so a view with this ID but another type throws ClassCastException.
      Spinner language = rootView.findViewById(id);
      if (language == null) {
        break missingId;
      }

      id = R.id.restart;
      MaterialButton restart = rootView.findViewById(id);
      if (restart == null) {
        break missingId;
      }

      id = R.id.show_gdpr;
      MaterialButton showGdpr = rootView.findViewById(id);
      if (showGdpr == null) {
        break missingId;
      }

      id = R.id.show_welcome;
      MaterialButton showWelcome = rootView.findViewById(id);
      if (showWelcome == null) {
        break missingId;
      }

      id = R.id.theme;
      Spinner theme = rootView.findViewById(id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.update_test;
      MaterialButton updateTest = rootView.findViewById(id);
      if (updateTest == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new FragmentProfileBinding((LinearLayout) rootView, language, restart, showGdpr,
          showWelcome, theme, updateTest);
    }
    // Reached only by a break. For example, a layout with every view except update_test ends here
    // with id set to R.id.update_test.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_reset, a LinearLayout root holding two TextInputLayouts: passwordNew and
 * verification. inflate builds the tree and passes it to bind. bind looks up both by ID in that
 * order; the first not found ends the lookup with a NullPointerException naming its ID, so a
 * returned binding has both fields set.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

public final class DialogResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout passwordNew;

  @NonNull
  public final TextInputLayout verification;

  private DialogResetBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout passwordNew, @NonNull TextInputLayout verification) {
    this.rootView = rootView;
    this.passwordNew = passwordNew;
    this.verification = verification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; if attachToParent is true it must be non-null since
    // addView is called on it.
    View root = inflater.inflate(R.layout.dialog_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress. If passwordNew resolves but verification does not, id is
    // R.id.verification when the exception is built.
    int id;
    // Breaking out of this block skips the return and falls through to the exception.
    missingId: {
      id = R.id.password_new;
      TextInputLayout passwordNew = rootView.findViewById(id);
      if (passwordNew == null) {
        break missingId;
      }

      id = R.id.verification;
      TextInputLayout verification = rootView.findViewById(id);
      if (verification == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast requires the layout's top element to be a LinearLayout.
      return new DialogResetBinding((LinearLayout) rootView, passwordNew, verification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the log-in layout in a binding object that holds a typed reference to each required view.
 * Both inflate overloads end in bind, which looks every view up once by ID under the given root
 * and then either builds the binding or throws. After that the fields never change, so callers
 * read views without further lookups. The loading field is a nested binding for an included
 * layout, not a plain view, and getRoot returns the same root that bind received.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

/**
 * Typed access to the fragment_login layout: the two input fields and three buttons inside the
 * log-in card, plus the included loading view. All of them are required.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view passed to bind, not a view found by ID.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton createAccount;

  @NonNull
  public final TextInputLayout email;

  /**
   * Nested binding built from the view found under R.id.loading, so its own views are reached
   * through it.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final MaterialButton logIn;

  @NonNull
  public final CardView logInFrame;

  @NonNull
  public final TextInputLayout password;

  @NonNull
  public final MaterialButton passwordReset;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton createAccount, @NonNull TextInputLayout email,
      @NonNull ViewLoadingBinding loading, @NonNull MaterialButton logIn,
      @NonNull CardView logInFrame, @NonNull TextInputLayout password,
      @NonNull MaterialButton passwordReset) {
    this.rootView = rootView;
    this.createAccount = createAccount;
    this.email = email;
    this.loading = loading;
    this.logIn = logIn;
    this.logInFrame = logInFrame;
    this.password = password;
    this.passwordReset = passwordReset;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent. The add below then attaches it when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view. The
    // views are checked in alphabetical order of their IDs.
    missingId: {
      id = R.id.create_account;
      MaterialButton createAccount = rootView.findViewById(id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputLayout email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // Nothing here catches an exception from the nested bind, so it passes straight to the
      // caller without the missing-ID message.
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.log_in;
      MaterialButton logIn = rootView.findViewById(id);
      if (logIn == null) {
        break missingId;
      }

      id = R.id.log_in_frame;
      CardView logInFrame = rootView.findViewById(id);
      if (logInFrame == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputLayout password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      id = R.id.password_reset;
      MaterialButton passwordReset = rootView.findViewById(id);
      if (passwordReset == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentLoginBinding((ConstraintLayout) rootView, createAccount, email,
          binding_loading, logIn, logInFrame, password, passwordReset);
    }
    // Reached only by a break. For example, a layout that has every earlier view but no password
    // field ends here with id equal to R.id.password, and getResourceName gives its full
    // package:id/password name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

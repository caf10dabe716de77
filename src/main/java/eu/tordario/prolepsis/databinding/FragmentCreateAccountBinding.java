/*
 * Gives typed access to the account-creation form under a ConstraintLayout root. It covers the
 * username, email, password and verification inputs, a country Spinner with its label, the create
 * button, two frames, an included loading view and an optional logo. inflate creates the tree and
 * hands it to bind, which checks every required child, wraps the loading layout in its own binding
 * and builds the instance. Only logo may be null; every other field is non-null once an instance
 * exists.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

public final class FragmentCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Spinner country;

  @NonNull
  public final TextView countryLabel;

  @NonNull
  public final MaterialButton createAccount;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast.
   */
  @NonNull
  public final View createFrame;

  @NonNull
  public final TextInputLayout email;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final CardView logInFrame;

  /**
   * Null when no view with the logo id exists in the inflated tree; callers must check before use.
   */
  @Nullable
  public final ImageView logo;

  @NonNull
  public final TextInputLayout password;

  /**
   * The same object as rootView, exposed publicly under the name root.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextInputLayout username;

  @NonNull
  public final TextInputLayout verification;

  private FragmentCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Spinner country, @NonNull TextView countryLabel,
      @NonNull MaterialButton createAccount, @NonNull View createFrame,
      @NonNull TextInputLayout email, @NonNull ViewLoadingBinding loading,
      @NonNull CardView logInFrame, @Nullable ImageView logo, @NonNull TextInputLayout password,
      @NonNull ConstraintLayout root, @NonNull TextInputLayout username,
      @NonNull TextInputLayout verification) {
    this.rootView = rootView;
    this.country = country;
    this.countryLabel = countryLabel;
    this.createAccount = createAccount;
    this.createFrame = createFrame;
    this.email = email;
    this.loading = loading;
    this.logInFrame = logInFrame;
    this.logo = logo;
    this.password = password;
    this.root = root;
    this.username = username;
    this.verification = verification;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout parameters. Attaching is deferred to addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    int id;
    // Required views are checked in this order, and id is set before each search so the error path
    // below reports the first missing one.
    missingId: {
      id = R.id.country;
      Spinner country = rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      id = R.id.country_label;
      TextView countryLabel = rootView.findViewById(id);
      if (countryLabel == null) {
        break missingId;
      }

      id = R.id.create_account;
      MaterialButton createAccount = rootView.findViewById(id);
      if (createAccount == null) {
        break missingId;
      }

      id = R.id.create_frame;
      View createFrame = rootView.findViewById(id);
      if (createFrame == null) {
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
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.log_in_frame;
      CardView logInFrame = rootView.findViewById(id);
      if (logInFrame == null) {
        break missingId;
      }

      // The logo is optional and may be absent from this layout
      ImageView logo = rootView.findViewById(R.id.logo);

      // id is not set for the logo lookup, so it still holds R.id.log_in_frame until reassigned
      // here; a missing logo never reaches the error path.
      id = R.id.password;
      TextInputLayout password = rootView.findViewById(id);
      if (password == null) {
        break missingId;
      }

      // Cast rather than looked up; a root of another type throws ClassCastException before
      // username and verification are checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.username;
      TextInputLayout username = rootView.findViewById(id);
      if (username == null) {
        break missingId;
      }

      id = R.id.verification;
      TextInputLayout verification = rootView.findViewById(id);
      if (verification == null) {
        break missingId;
      }

      // logo is passed through even when null, matching its Nullable field.
      return new FragmentCreateAccountBinding((ConstraintLayout) rootView, country, countryLabel,
          createAccount, createFrame, email, binding_loading, logInFrame, logo, password, root,
          username, verification);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

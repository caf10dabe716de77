/*
 * Binds the dialog_text_input layout, whose root is itself a TextInputLayout. The one view is
 * exposed both as the root and as the message field, so bind needs no child lookup.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

public final class DialogTextInputBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final TextInputLayout message;

  private DialogTextInputBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputLayout message) {
    this.rootView = rootView;
    this.message = message;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextInputBinding bind(@NonNull View rootView) {
    // Reports a null argument by name before the cast below is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    
    // The root is the input view itself, so a layout whose top element is not a TextInputLayout
    // fails here with ClassCastException.
    TextInputLayout message = (TextInputLayout) rootView;

    return new DialogTextInputBinding((TextInputLayout) rootView, message);
  }
}

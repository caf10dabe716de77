/*
 * Binds the dialog_exam layout, a ConstraintLayout root whose ten children are exposed as final
 * public fields. inflate creates the tree and delegates to bind, which looks up each child by ID
 * in a fixed order inside a labeled block. The first lookup that returns null breaks out of the
 * block, and the ID still held in id names that view in the thrown NullPointerException. A binding
 * that is returned therefore has every field set.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

public final class DialogExamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton date;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final FloatingActionButton delete;

  @NonNull
  public final TextInputLayout description;

  @NonNull
  public final TextView error;

  @NonNull
  public final FloatingActionButton save;

  @NonNull
  public final Spinner status;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final Spinner type;

  @NonNull
  public final TextView typeLabel;

  private DialogExamBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton date,
      @NonNull TextView dateLabel, @NonNull FloatingActionButton delete,
      @NonNull TextInputLayout description, @NonNull TextView error,
      @NonNull FloatingActionButton save, @NonNull Spinner status, @NonNull TextView statusLabel,
      @NonNull Spinner type, @NonNull TextView typeLabel) {
    this.rootView = rootView;
    this.date = date;
    this.dateLabel = dateLabel;
    this.delete = delete;
    this.description = description;
    this.error = error;
    this.save = save;
    this.status = status;
    this.statusLabel = statusLabel;
    this.type = type;
    this.typeLabel = typeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExamBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes are not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; adding is done explicitly, so a non-null parent is
    // required when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExamBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup, so after a break it still identifies the failed one. For
    // example, if date and dateLabel resolve but delete returns null, id equals R.id.delete when
    // the message is built.
    int id;
    // Breaking out of this block skips the return and lands on the error path below; only a run
    // where all ten lookups succeed reaches the constructor.
    missingId: {
      id = R.id.date;
      MaterialButton date = rootView.findViewById(id);
      if (date == null) {
        break missingId;
      }

      id = R.id.date_label;
      TextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.delete;
      FloatingActionButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputLayout description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.save;
      FloatingActionButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.status;
      Spinner status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.status_label;
      TextView statusLabel = rootView.findViewById(id);
      if (statusLabel == null) {
        break missingId;
      }

      id = R.id.type;
      Spinner type = rootView.findViewById(id);
      if (type == null) {
        break missingId;
      }

      id = R.id.type_label;
      TextView typeLabel = rootView.findViewById(id);
      if (typeLabel == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new DialogExamBinding((ConstraintLayout) rootView, date, dateLabel, delete, description,
          error, save, status, statusLabel, type, typeLabel);
    }
    // getResourceName turns the numeric ID into its readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_menstruation, a ConstraintLayout with start and end date buttons and their labels,
 * an error text, and save and delete floating buttons. inflate creates the tree and delegates to
 * bind. bind resolves the seven child views by ID in a fixed order and stops at the first one not
 * found, reporting it by resource name in a NullPointerException. The root layout is exposed
 * twice, through getRoot and through the public root field.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.tordario.prolepsis.R;

public final class DialogMenstruationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FloatingActionButton delete;

  @NonNull
  public final MaterialButton end;

  @NonNull
  public final TextView endLabel;

  @NonNull
  public final TextView error;

  /**
   * Refers to the same object as rootView; bind takes it from the root itself rather than from a
   * lookup.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final FloatingActionButton save;

  @NonNull
  public final MaterialButton start;

  @NonNull
  public final TextView startLabel;

  private DialogMenstruationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FloatingActionButton delete, @NonNull MaterialButton end,
      @NonNull TextView endLabel, @NonNull TextView error, @NonNull ConstraintLayout root,
      @NonNull FloatingActionButton save, @NonNull MaterialButton start,
      @NonNull TextView startLabel) {
    this.rootView = rootView;
    this.delete = delete;
    this.end = end;
    this.endLabel = endLabel;
    this.error = error;
    this.root = root;
    this.save = save;
    this.start = start;
    this.startLabel = startLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenstruationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMenstruationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a true attachToParent calls addView on parent, so parent must not be null
    // in that case.
    View root = inflater.inflate(R.layout.dialog_menstruation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMenstruationBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup so the error path can name it; e.g. if save returns null
    // after delete, end, endLabel and error resolved, id is R.id.save.
    int id;
    missingId: {
      id = R.id.delete;
      FloatingActionButton delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.end;
      MaterialButton end = rootView.findViewById(id);
      if (end == null) {
        break missingId;
      }

      id = R.id.end_label;
      TextView endLabel = rootView.findViewById(id);
      if (endLabel == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      // No lookup or null check is needed for the top view, and id still holds R.id.error at this
      // point. The cast fails with ClassCastException if the layout's top element is not a
      // ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.save;
      FloatingActionButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.start;
      MaterialButton start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.start_label;
      TextView startLabel = rootView.findViewById(id);
      if (startLabel == null) {
        break missingId;
      }

      // Only reached once every lookup in the block returned a view.
      return new DialogMenstruationBinding((ConstraintLayout) rootView, delete, end, endLabel,
          error, root, save, start, startLabel);
    }
    // The numeric ID is translated to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

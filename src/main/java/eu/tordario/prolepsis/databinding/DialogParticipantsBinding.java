/*
 * Binds dialog_participants, a CardView containing cancel, remove and retry buttons, an error
 * text, a progress bar and a RecyclerView of participants. inflate builds the tree and delegates
 * to bind. bind looks up the six children by ID in a fixed order inside a labeled block, and the
 * first null result ends the search with a NullPointerException naming that ID. A returned binding
 * has every field set.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;

import eu.tordario.prolepsis.R;

public final class DialogParticipantsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final TextView error;

  @NonNull
  public final RecyclerView participants;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton remove;

  @NonNull
  public final MaterialButton retry;

  private DialogParticipantsBinding(@NonNull CardView rootView, @NonNull MaterialButton cancel,
      @NonNull TextView error, @NonNull RecyclerView participants, @NonNull ProgressBar progress,
      @NonNull MaterialButton remove, @NonNull MaterialButton retry) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.error = error;
    this.participants = participants;
    this.progress = progress;
    this.remove = remove;
    this.retry = retry;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root's layout_* attributes unresolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; attachToParent true then requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.dialog_participants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogParticipantsBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so it names the one that failed. For example, if cancel,
    // error and participants resolve but progress returns null, id is R.id.progress after the
    // break.
    int id;
    // A break skips the constructor call and reaches the exception below.
    missingId: {
      id = R.id.cancel;
      MaterialButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.participants;
      RecyclerView participants = rootView.findViewById(id);
      if (participants == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.remove;
      MaterialButton remove = rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      // All six lookups succeeded; the cast requires the layout's top element to be a CardView.
      return new DialogParticipantsBinding((CardView) rootView, cancel, error, participants,
          progress, remove, retry);
    }
    // getResourceName makes the failing ID readable in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds dialog_invitations, a CardView root holding an error text, a RecyclerView for invitations,
 * a progress bar and a retry button. inflate builds the tree and delegates to bind. bind resolves
 * the four children by ID in order and either returns a binding with all of them set, or throws a
 * NullPointerException naming the first ID it could not find.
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

public final class DialogInvitationsBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView error;

  @NonNull
  public final RecyclerView invitations;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final MaterialButton retry;

  private DialogInvitationsBinding(@NonNull CardView rootView, @NonNull TextView error,
      @NonNull RecyclerView invitations, @NonNull ProgressBar progress,
      @NonNull MaterialButton retry) {
    this.rootView = rootView;
    this.error = error;
    this.invitations = invitations;
    this.progress = progress;
    this.retry = retry;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInvitationsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_* attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInvitationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; when attachToParent is true it must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_invitations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInvitationsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress. For example, if error and invitations resolve but progress
    // does not, the break leaves id at R.id.progress.
    int id;
    // A break from this labeled block skips the return and falls through to the exception below.
    missingId: {
      id = R.id.error;
      TextView error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }

      id = R.id.invitations;
      RecyclerView invitations = rootView.findViewById(id);
      if (invitations == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry;
      MaterialButton retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires a CardView as the layout's
      // top element.
      return new DialogInvitationsBinding((CardView) rootView, error, invitations, progress, retry);
    }
    // Converts the failing ID to its resource name so the message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

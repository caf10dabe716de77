/*
 * Gives typed access to the chat layout's views: the message RecyclerView, the participants and
 * title texts, the reply input and the send button, under a ConstraintLayout root. The inflate
 * overloads create the view tree and pass it to bind, which resolves each child once and stores it
 * in a final field; callers then read the fields directly. A missing child makes bind throw rather
 * than return a partial binding.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

public final class FragmentChatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final TextView participants;

  @NonNull
  public final TextInputLayout reply;

  @NonNull
  public final FloatingActionButton send;

  @NonNull
  public final TextView title;

  private FragmentChatBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView messages,
      @NonNull TextView participants, @NonNull TextInputLayout reply,
      @NonNull FloatingActionButton send, @NonNull TextView title) {
    this.rootView = rootView;
    this.messages = messages;
    this.participants = participants;
    this.reply = reply;
    this.send = send;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is returned detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below, while id
    // records which lookup failed.
    missingId: {
      id = R.id.messages;
      RecyclerView messages = rootView.findViewById(id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.participants;
      TextView participants = rootView.findViewById(id);
      if (participants == null) {
        break missingId;
      }

      id = R.id.reply;
      // TextInputLayout is the wrapper, not the text field; callers reach the edited text through
      // it.
      TextInputLayout reply = rootView.findViewById(id);
      if (reply == null) {
        break missingId;
      }

      id = R.id.send;
      FloatingActionButton send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The root cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      return new FragmentChatBinding((ConstraintLayout) rootView, messages, participants, reply,
          send, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the conversations layout: a RecyclerView, a new-chat button, a
 * SwipeRefreshLayout, and two included layouts, loading and login, each exposed as its own nested
 * binding. inflate builds the tree and delegates to bind. bind resolves the children in a fixed
 * order, binding each included layout as soon as its container is found, and throws on the first
 * id that is missing.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.tordario.prolepsis.R;

public final class FragmentConversationsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView conversations;

  @NonNull
  public final ViewLoadingBinding loading;

  /**
   * Nested binding over the included login layout; its views are reached through this field, not
   * directly from this class.
   */
  @NonNull
  public final ViewLoginBinding login;

  @NonNull
  public final FloatingActionButton newChat;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentConversationsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView conversations, @NonNull ViewLoadingBinding loading,
      @NonNull ViewLoginBinding login, @NonNull FloatingActionButton newChat,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.conversations = conversations;
    this.loading = loading;
    this.login = login;
    this.newChat = newChat;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConversationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when the caller asks to attach, so addView below is
    // the only attaching step and bind always receives the inflated root.
    View root = inflater.inflate(R.layout.fragment_conversations, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConversationsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.conversations;
      RecyclerView conversations = rootView.findViewById(id);
      if (conversations == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // The nested binding is created right after its container is found, before new_chat and
      // refresh are checked.
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.login;
      View login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }
      ViewLoginBinding binding_login = ViewLoginBinding.bind(login);

      id = R.id.new_chat;
      FloatingActionButton newChat = rootView.findViewById(id);
      if (newChat == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      return new FragmentConversationsBinding((CoordinatorLayout) rootView, conversations,
          binding_loading, binding_login, newChat, refresh);
    }
    // For example, if only new_chat is absent, id was last set to R.id.new_chat and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

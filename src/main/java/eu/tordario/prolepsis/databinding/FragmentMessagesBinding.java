/*
 * Wraps the messages layout in a binding that holds a typed reference to each required view, each
 * found once by ID under the root. Both inflate overloads go through bind, which either returns a
 * complete binding or throws, naming the first view it could not find. Unlike the other views,
 * base is not looked up: it is the root itself, cast before any lookup. A root of the wrong type
 * therefore fails with ClassCastException before any missing view is reported.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import eu.tordario.prolepsis.R;

/**
 * Typed access to the fragment_messages layout: the message list, the input field with its send
 * button, a toolbar and the included loading view, plus base, which is the root itself.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Same object as rootView and as the value getRoot returns; it has no ID lookup of its own.
   */
  @NonNull
  public final CoordinatorLayout base;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final TextInputLayout message;

  @NonNull
  public final RecyclerView messages;

  @NonNull
  public final FloatingActionButton send;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMessagesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout base, @NonNull ViewLoadingBinding loading,
      @NonNull TextInputLayout message, @NonNull RecyclerView messages,
      @NonNull FloatingActionButton send, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.base = base;
    this.loading = loading;
    this.message = message;
    this.messages = messages;
    this.send = send;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's root, which bind needs to
    // cast. A true attachToParent then adds it explicitly and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view.
    missingId: {
      // base is the same object as rootView. The cast throws ClassCastException if the layout's
      // root is not a CoordinatorLayout.
      CoordinatorLayout base = (CoordinatorLayout) rootView;

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // Nothing here catches an exception from the nested bind, so it passes straight out of this
      // method.
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.message;
      TextInputLayout message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messages;
      RecyclerView messages = rootView.findViewById(id);
      if (messages == null) {
        break missingId;
      }

      id = R.id.send;
      FloatingActionButton send = rootView.findViewById(id);
      if (send == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView is cast a second time here; base already holds the same reference.
      return new FragmentMessagesBinding((CoordinatorLayout) rootView, base, binding_loading,
          message, messages, send, toolbar);
    }
    // Reached only by a break. With a layout that lacks send but holds the views checked before
    // it, id is R.id.send and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

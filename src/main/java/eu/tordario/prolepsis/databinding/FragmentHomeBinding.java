/*
 * Gives typed access to the home shell: a toolbar, a bottom navigation view and a
 * FragmentContainerView under a CoordinatorLayout root. inflate creates the tree and passes it to
 * bind, which checks the three children and either builds the instance or throws naming the first
 * missing id.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import eu.tordario.prolepsis.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Not a separate child: bind sets it to the root itself, so base and getRoot return the same
   * object.
   */
  @NonNull
  public final CoordinatorLayout base;

  @NonNull
  public final BottomNavigationView bottomNavView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout base,
      @NonNull BottomNavigationView bottomNavView, @NonNull FragmentContainerView container,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.base = base;
    this.bottomNavView = bottomNavView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens in the next step.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a CoordinatorLayout throws
      // ClassCastException before the id checks run and before id is first assigned.
      CoordinatorLayout base = (CoordinatorLayout) rootView;

      id = R.id.bottom_nav_view;
      BottomNavigationView bottomNavView = rootView.findViewById(id);
      if (bottomNavView == null) {
        break missingId;
      }

      id = R.id.container;
      FragmentContainerView container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragmentHomeBinding((CoordinatorLayout) rootView, base, bottomNavView, container,
          toolbar);
    }
    // If bottom_nav_view is absent, id still holds R.id.bottom_nav_view and the message names it;
    // container and toolbar are then not searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

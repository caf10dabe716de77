/*
 * Wraps the video list layout in a binding with typed references to its three required views, the
 * first of which is a nested binding for an included loading view. Both inflate overloads end in
 * bind, which either returns a complete binding or throws, naming the first view it could not
 * find.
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

import eu.tordario.prolepsis.R;

/**
 * Typed access to the fragment_video_list layout: a list, an included loading view and a
 * swipe-to-refresh wrapper, all of them required.
 */
public final class FragmentVideoListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final RecyclerView videos;

  private FragmentVideoListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewLoadingBinding loading, @NonNull SwipeRefreshLayout refresh,
      @NonNull RecyclerView videos) {
    this.rootView = rootView;
    this.loading = loading;
    this.refresh = refresh;
    this.videos = videos;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the layout's root comes back and is attached by hand. A
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoListBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view. Lookups run
    // in alphabetical order of the IDs.
    missingId: {
      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // Nothing here catches an exception from the nested bind, so it passes straight to the
      // caller.
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.videos;
      RecyclerView videos = rootView.findViewById(id);
      if (videos == null) {
        break missingId;
      }

      // The cast runs only after all three lookups succeed, and it throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new FragmentVideoListBinding((CoordinatorLayout) rootView, binding_loading, refresh,
          videos);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

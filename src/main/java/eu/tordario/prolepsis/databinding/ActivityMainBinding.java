/*
 * Wraps the activity_main layout so callers get typed references instead of looking views up by
 * ID. inflate builds the view tree and passes it to bind. bind treats the root as the
 * CoordinatorLayout base, finds the loading child and hands it to ViewLoadingBinding.bind. The
 * root is stored twice: privately for getRoot and publicly as base.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout base;

  @NonNull
  public final ViewLoadingBinding loading;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull CoordinatorLayout base,
      @NonNull ViewLoadingBinding loading) {
    this.rootView = rootView;
    this.base = base;
    this.loading = loading;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets its layout params apply without adding the view;
    // attachment happens below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The root itself is the base view, so this cast fails with ClassCastException unless the
    // layout's top element is a CoordinatorLayout.
    CoordinatorLayout base = (CoordinatorLayout) rootView;

    View loading = rootView.findViewById(R.id.loading);
    if (loading == null) {
      // The ID is turned into its resource name so the message says which view was not found.
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.loading)));
    }
    ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

    return new ActivityMainBinding((CoordinatorLayout) rootView, base, binding_loading);
  }
}

/*
 * Gives typed access to the article list layout: a RecyclerView, the included loading view wrapped
 * in its own binding, and a SwipeRefreshLayout. Both inflate overloads end in bind, which finds
 * each child by id and either builds the instance or throws naming the first id not found.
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

public final class FragmentArticleListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView articles;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentArticleListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView articles, @NonNull ViewLoadingBinding loading,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.articles = articles;
    this.loading = loading;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; attaching happens below with addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_article_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.articles;
      RecyclerView articles = rootView.findViewById(id);
      if (articles == null) {
        break missingId;
      }

      id = R.id.loading;
      // The included layout is found as a plain View and then bound by ViewLoadingBinding, so the
      // loading field exposes that layout's own children.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; any other root type throws
      // ClassCastException.
      return new FragmentArticleListBinding((CoordinatorLayout) rootView, articles,
          binding_loading, refresh);
    }
    // id still holds the last value set before the break. For example, if refresh is absent, this
    // names the refresh id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

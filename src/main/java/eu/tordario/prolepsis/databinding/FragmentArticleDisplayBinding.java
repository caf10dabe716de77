/*
 * Holds typed references to the views of the article display layout so callers reach them without
 * repeated lookups. Both inflate overloads create the view tree and end in bind, and bind also
 * works on a tree that is already inflated. bind finds each required child by id, wraps the
 * included loading view in its own binding, and hands everything to the private constructor. The
 * first id that cannot be found makes bind throw.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import eu.tordario.prolepsis.R;

public final class FragmentArticleDisplayBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout articleContent;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final SwipeRefreshLayout refresh;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TextView text;

  @NonNull
  public final TextView title;

  private FragmentArticleDisplayBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout articleContent, @NonNull ImageView image,
      @NonNull ViewLoadingBinding loading, @NonNull SwipeRefreshLayout refresh,
      @NonNull CoordinatorLayout root, @NonNull TextView text, @NonNull TextView title) {
    this.rootView = rootView;
    this.articleContent = articleContent;
    this.image = image;
    this.loading = loading;
    this.refresh = refresh;
    this.root = root;
    this.text = text;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArticleDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArticleDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters. Attaching is left to
    // the next step, so attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_article_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArticleDisplayBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break out of this block leaves id holding
    // the first missing view in the order written here.
    missingId: {
      id = R.id.article_content;
      ConstraintLayout articleContent = rootView.findViewById(id);
      if (articleContent == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loading;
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

      // The root is taken from rootView itself rather than looked up; a root that is not a
      // CoordinatorLayout throws ClassCastException here.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new FragmentArticleDisplayBinding((CoordinatorLayout) rootView, articleContent, image,
          binding_loading, refresh, root, text, title);
    }
    // Reached only by a break; the resource name turns the int id into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the history screen. It covers a RecyclerView, two floating action buttons
 * (newExam, newMenstruation), five rating images with their label and a ConstraintLayout Group,
 * and a SwipeRefreshLayout. The included loading and login layouts are exposed as nested bindings.
 * Callers inflate through either overload or call bind on an existing tree. bind runs all thirteen
 * lookups in a fixed order and either returns a complete instance or throws naming the first id it
 * could not find.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.tordario.prolepsis.R;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView history;

  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final ViewLoginBinding login;

  @NonNull
  public final FloatingActionButton newExam;

  @NonNull
  public final FloatingActionButton newMenstruation;

  /**
   * The five rating images are separate fields with no array, so code that walks them must name
   * rating1 through rating5 one by one.
   */
  @NonNull
  public final ImageView rating1;

  @NonNull
  public final ImageView rating2;

  @NonNull
  public final ImageView rating3;

  @NonNull
  public final ImageView rating4;

  @NonNull
  public final ImageView rating5;

  /**
   * A ConstraintLayout Group applies visibility and elevation to the views it references, so
   * setting its visibility changes those views together. Which views it references is set in the
   * layout, not here.
   */
  @NonNull
  public final Group ratingGroup;

  @NonNull
  public final TextView ratingLabel;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView history, @NonNull ViewLoadingBinding loading,
      @NonNull ViewLoginBinding login, @NonNull FloatingActionButton newExam,
      @NonNull FloatingActionButton newMenstruation, @NonNull ImageView rating1,
      @NonNull ImageView rating2, @NonNull ImageView rating3, @NonNull ImageView rating4,
      @NonNull ImageView rating5, @NonNull Group ratingGroup, @NonNull TextView ratingLabel,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.history = history;
    this.loading = loading;
    this.login = login;
    this.newExam = newExam;
    this.newMenstruation = newMenstruation;
    this.rating1 = rating1;
    this.rating2 = rating2;
    this.rating3 = rating3;
    this.rating4 = rating4;
    this.rating5 = rating5;
    this.ratingGroup = ratingGroup;
    this.ratingLabel = ratingLabel;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by addView below, which throws on a null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order; id is overwritten before each one so a break leaves it
    // pointing at the failing view.
    missingId: {
      id = R.id.history;
      RecyclerView history = rootView.findViewById(id);
      if (history == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.login;
      View login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }
      ViewLoginBinding binding_login = ViewLoginBinding.bind(login);

      id = R.id.new_exam;
      FloatingActionButton newExam = rootView.findViewById(id);
      if (newExam == null) {
        break missingId;
      }

      id = R.id.new_menstruation;
      FloatingActionButton newMenstruation = rootView.findViewById(id);
      if (newMenstruation == null) {
        break missingId;
      }

      // Each rating image is required. If, say, rating_4 is missing, the three before it are found
      // but bind still throws naming rating_4.
      id = R.id.rating_1;
      ImageView rating1 = rootView.findViewById(id);
      if (rating1 == null) {
        break missingId;
      }

      id = R.id.rating_2;
      ImageView rating2 = rootView.findViewById(id);
      if (rating2 == null) {
        break missingId;
      }

      id = R.id.rating_3;
      ImageView rating3 = rootView.findViewById(id);
      if (rating3 == null) {
        break missingId;
      }

      id = R.id.rating_4;
      ImageView rating4 = rootView.findViewById(id);
      if (rating4 == null) {
        break missingId;
      }

      id = R.id.rating_5;
      ImageView rating5 = rootView.findViewById(id);
      if (rating5 == null) {
        break missingId;
      }

      id = R.id.rating_group;
      // Group is a ConstraintHelper, a View subclass, so findViewById can return it like any other
      // child.
      Group ratingGroup = rootView.findViewById(id);
      if (ratingGroup == null) {
        break missingId;
      }

      id = R.id.rating_label;
      TextView ratingLabel = rootView.findViewById(id);
      if (ratingLabel == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      // The root cast assumes a CoordinatorLayout root; any other type throws ClassCastException
      // even after all lookups passed.
      return new FragmentHistoryBinding((CoordinatorLayout) rootView, history, binding_loading,
          binding_login, newExam, newMenstruation, rating1, rating2, rating3, rating4, rating5,
          ratingGroup, ratingLabel, refresh);
    }
    // getResourceName turns the int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

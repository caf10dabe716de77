/*
 * Wraps the questionnaire layout in a binding with typed references to its four required views,
 * one of them a nested binding for an included loading view. Both inflate overloads end in bind,
 * which looks each view up once by ID. It then casts the root and builds the binding, or throws
 * naming the first ID it could not find. The fields are final and set only in the private
 * constructor, which only bind calls.
 */
package eu.tordario.prolepsis.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import eu.tordario.prolepsis.R;

/**
 * Typed access to the fragment_questionnaire layout: a title, the question list, a save button
 * and the included loading view, all of them required.
 */
public final class FragmentQuestionnaireBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Built from the view found under R.id.loading, so its own views are reached through it rather
   * than as fields here.
   */
  @NonNull
  public final ViewLoadingBinding loading;

  @NonNull
  public final RecyclerView questions;

  @NonNull
  public final FloatingActionButton save;

  @NonNull
  public final TextView title;

  private FragmentQuestionnaireBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ViewLoadingBinding loading, @NonNull RecyclerView questions,
      @NonNull FloatingActionButton save, @NonNull TextView title) {
    this.rootView = rootView;
    this.loading = loading;
    this.questions = questions;
    this.save = save;
    this.title = title;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionnaireBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionnaireBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout's root. A true
    // attachToParent adds it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_questionnaire, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionnaireBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it names the first missing view.
    missingId: {
      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      ViewLoadingBinding binding_loading = ViewLoadingBinding.bind(loading);

      id = R.id.questions;
      RecyclerView questions = rootView.findViewById(id);
      if (questions == null) {
        break missingId;
      }

      id = R.id.save;
      FloatingActionButton save = rootView.findViewById(id);
      if (save == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
      return new FragmentQuestionnaireBinding((CoordinatorLayout) rootView, binding_loading,
          questions, save, title);
    }
    // Reached only by a break. A layout missing only the title, for example, leaves id at
    // R.id.title, since every earlier lookup succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds direct references to the two required child views of the activity_dynamic_form layout,
 * whose root is a CoordinatorLayout. Callers either inflate the layout through inflate(), which
 * hands off to bind(), or pass an already inflated root straight to bind(). Both paths run the
 * same lookups and fail the same way when a view is absent.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import quarivex.token.generate.R;

public final class ActivityDynamicFormBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout lDynamicContent;

  @NonNull
  public final MaterialTextView tvStatus;

  private ActivityDynamicFormBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout lDynamicContent, @NonNull MaterialTextView tvStatus) {
    this.rootView = rootView;
    this.lDynamicContent = lDynamicContent;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so the inflater builds layout params from it
    // without adding the view. The explicit addView then does the attaching, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_dynamic_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicFormBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so on the first miss id still names that view.
    // For example, a layout lacking tv_status breaks out with id equal to R.id.tv_status, and the
    // message names that resource.
    missingId: {
      id = R.id.l_dynamic_content;
      LinearLayout lDynamicContent = rootView.findViewById(id);
      if (lDynamicContent == null) {
        break missingId;
      }

      id = R.id.tv_status;
      MaterialTextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ActivityDynamicFormBinding((CoordinatorLayout) rootView, lDynamicContent, tvStatus
          );
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

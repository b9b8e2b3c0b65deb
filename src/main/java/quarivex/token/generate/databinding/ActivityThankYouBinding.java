/*
 * Binds the activity_thank_you layout, giving access to the single token number text view under a
 * LinearLayout root. inflate() produces the view tree, and bind() checks for that view before
 * building the binding.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ActivityThankYouBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtTokenNumber;

  private ActivityThankYouBinding(@NonNull LinearLayout rootView,
      @NonNull TextView txtTokenNumber) {
    this.rootView = rootView;
    this.txtTokenNumber = txtTokenNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThankYouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens in the next
    // step.
    View root = inflater.inflate(R.layout.activity_thank_you, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityThankYouBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, a missing txt_token_number always produces the exception naming that
    // resource.
    missingId: {
      id = R.id.txt_token_number;
      TextView txtTokenNumber = rootView.findViewById(id);
      if (txtTokenNumber == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws.
      return new ActivityThankYouBinding((LinearLayout) rootView, txtTokenNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

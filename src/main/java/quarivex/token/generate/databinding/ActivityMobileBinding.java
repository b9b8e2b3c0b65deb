/*
 * Binds the activity_mobile layout, exposing a finish button and a mobile number EditText under a
 * LinearLayout root. Both inflate() overloads end in bind(), which finds the two views by id and
 * returns the binding only when both are present.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ActivityMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnFinish;

  @NonNull
  public final EditText txtMobileNumber;

  private ActivityMobileBinding(@NonNull LinearLayout rootView, @NonNull Button btnFinish,
      @NonNull EditText txtMobileNumber) {
    this.rootView = rootView;
    this.btnFinish = btnFinish;
    this.txtMobileNumber = txtMobileNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflater only borrows layout params from the parent.
    // Attaching happens explicitly below and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMobileBinding bind(@NonNull View rootView) {
    int id;
    // btn_finish is checked before txt_mobile_number, so if both are absent the error names
    // btn_finish.
    missingId: {
      id = R.id.btn_finish;
      Button btnFinish = rootView.findViewById(id);
      if (btnFinish == null) {
        break missingId;
      }

      id = R.id.txt_mobile_number;
      EditText txtMobileNumber = rootView.findViewById(id);
      if (txtMobileNumber == null) {
        break missingId;
      }

      return new ActivityMobileBinding((LinearLayout) rootView, btnFinish, txtMobileNumber);
    }
    // The id left over from the failed lookup is turned into a resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

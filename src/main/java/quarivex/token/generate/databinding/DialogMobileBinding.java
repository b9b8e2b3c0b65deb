/*
 * Binds the dialog_mobile layout, exposing close and submit text views and the txtReason EditText
 * under a LinearLayout root. inflate() builds the view tree, and bind() resolves the three
 * children by id, returning the binding only when all are present.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class DialogMobileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnClose;

  @NonNull
  public final TextView btnSubmit;

  @NonNull
  public final EditText txtReason;

  private DialogMobileBinding(@NonNull LinearLayout rootView, @NonNull TextView btnClose,
      @NonNull TextView btnSubmit, @NonNull EditText txtReason) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmit = btnSubmit;
    this.txtReason = txtReason;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only provides layout params. addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMobileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go btn_close, btn_submit, then txt_reason, and the first absent one ends the block
    // with id still set to it. For example, a layout lacking both btn_submit and txt_reason
    // reports btn_submit.
    missingId: {
      id = R.id.btn_close;
      TextView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_submit;
      TextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.txt_reason;
      EditText txtReason = rootView.findViewById(id);
      if (txtReason == null) {
        break missingId;
      }

      return new DialogMobileBinding((LinearLayout) rootView, btnClose, btnSubmit, txtReason);
    }
    // The resource name of that id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

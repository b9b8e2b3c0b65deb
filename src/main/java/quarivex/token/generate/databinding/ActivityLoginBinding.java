/*
 * Binds the activity_login layout, exposing a login button, the login container, the txtAsccode
 * and txtPassword input fields, and a status text. Building a binding always goes through bind(),
 * whether the caller starts from an inflater or from an existing root. The five required views are
 * therefore checked in one place.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import quarivex.token.generate.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final TextInputEditText txtAsccode;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextView txtStatus;

  private ActivityLoginBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnLogin,
      @NonNull LinearLayout llLogin, @NonNull TextInputEditText txtAsccode,
      @NonNull TextInputEditText txtPassword, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.llLogin = llLogin;
    this.txtAsccode = txtAsccode;
    this.txtPassword = txtPassword;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching is wanted, because the explicit addView below
    // attaches the root after layout params have been taken from the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    int id;
    // Checks btn_login, ll_login, txt_asccode, txt_password and txt_status in that order. Only the
    // first missing view is reported, so a layout lacking both inputs names txt_asccode alone.
    missingId: {
      id = R.id.btn_login;
      MaterialButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.txt_asccode;
      TextInputEditText txtAsccode = rootView.findViewById(id);
      if (txtAsccode == null) {
        break missingId;
      }

      id = R.id.txt_password;
      TextInputEditText txtPassword = rootView.findViewById(id);
      if (txtPassword == null) {
        break missingId;
      }

      id = R.id.txt_status;
      TextView txtStatus = rootView.findViewById(id);
      if (txtStatus == null) {
        break missingId;
      }

      return new ActivityLoginBinding((LinearLayout) rootView, btnLogin, llLogin, txtAsccode,
          txtPassword, txtStatus);
    }
    // getResourceName turns the numeric id back into its full resource name, so the exception
    // message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the activity_main layout, which combines a login section, a language list and a service
 * list under one LinearLayout root. Each section has its own container, and each list is paired
 * with an empty-state message. inflate() inflates the layout and forwards the root to bind(),
 * which resolves all thirteen child views by id before building the binding. The constructor is
 * private, so a binding exists only once every lookup has succeeded. A missing view instead ends
 * in a NullPointerException naming its resource.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;

import quarivex.token.generate.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final LinearLayout llLanguage;

  @NonNull
  public final LinearLayout llLogin;

  @NonNull
  public final LinearLayout llService;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final RecyclerView recyclerViewService;

  @NonNull
  public final TextInputEditText txtAsccode;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtNoDataMsg;

  @NonNull
  public final TextView txtNoDataMsgService;

  @NonNull
  public final TextInputEditText txtPassword;

  @NonNull
  public final TextView txtStatus;

  /**
   * Takes the root plus the thirteen views bind() has already found non-null. The fields are
   * assigned in the same order as the parameters.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
      @NonNull ImageView btnSetting, @NonNull LinearLayout llLanguage,
      @NonNull LinearLayout llLogin, @NonNull LinearLayout llService,
      @NonNull RecyclerView recyclerViewLanguage, @NonNull RecyclerView recyclerViewService,
      @NonNull TextInputEditText txtAsccode, @NonNull TextView txtCompanyName,
      @NonNull TextView txtNoDataMsg, @NonNull TextView txtNoDataMsgService,
      @NonNull TextInputEditText txtPassword, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSetting = btnSetting;
    this.llLanguage = llLanguage;
    this.llLogin = llLogin;
    this.llService = llService;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.recyclerViewService = recyclerViewService;
    this.txtAsccode = txtAsccode;
    this.txtCompanyName = txtCompanyName;
    this.txtNoDataMsg = txtNoDataMsg;
    this.txtNoDataMsgService = txtNoDataMsgService;
    this.txtPassword = txtPassword;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a parent, so the root gets no layout params from a container
    // until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater derive layout params from it.
    // Attaching is left to the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block runs the thirteen lookups in a fixed order. The first null breaks out with
    // id still holding that view's id, so only that view is reported even if later ones are
    // missing too. For example, a layout missing both ll_service and txt_status reports
    // ll_service.
    missingId: {
      id = R.id.btn_login;
      Button btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_setting;
      ImageView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.ll_language;
      LinearLayout llLanguage = rootView.findViewById(id);
      if (llLanguage == null) {
        break missingId;
      }

      id = R.id.ll_login;
      LinearLayout llLogin = rootView.findViewById(id);
      if (llLogin == null) {
        break missingId;
      }

      id = R.id.ll_service;
      LinearLayout llService = rootView.findViewById(id);
      if (llService == null) {
        break missingId;
      }

      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = rootView.findViewById(id);
      if (recyclerViewLanguage == null) {
        break missingId;
      }

      id = R.id.recyclerView_service;
      RecyclerView recyclerViewService = rootView.findViewById(id);
      if (recyclerViewService == null) {
        break missingId;
      }

      id = R.id.txt_asccode;
      TextInputEditText txtAsccode = rootView.findViewById(id);
      if (txtAsccode == null) {
        break missingId;
      }

      id = R.id.txtCompanyName;
      TextView txtCompanyName = rootView.findViewById(id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txt_no_data_msg;
      TextView txtNoDataMsg = rootView.findViewById(id);
      if (txtNoDataMsg == null) {
        break missingId;
      }

      id = R.id.txt_no_data_msg_service;
      TextView txtNoDataMsgService = rootView.findViewById(id);
      if (txtNoDataMsgService == null) {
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

      // Reached only when every lookup found a view. The cast requires the root to be a
      // LinearLayout.
      return new ActivityMainBinding((LinearLayout) rootView, btnLogin, btnSetting, llLanguage,
          llLogin, llService, recyclerViewLanguage, recyclerViewService, txtAsccode, txtCompanyName,
          txtNoDataMsg, txtNoDataMsgService, txtPassword, txtStatus);
    }
    // Converts the numeric id of the first missing view to its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

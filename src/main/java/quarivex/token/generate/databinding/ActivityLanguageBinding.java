/*
 * Binds the activity_language layout: a LinearLayout root holding a settings image, a header row,
 * the language RecyclerView, and text views for the company name and an empty-list message.
 * inflate() creates the view tree and bind() resolves all five children by id. Callers therefore
 * receive either a fully populated binding or an exception.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ActivityLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnSetting;

  @NonNull
  public final LinearLayout llHeader;

  @NonNull
  public final RecyclerView recyclerViewLanguage;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtNoDataMsg;

  private ActivityLanguageBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnSetting,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView recyclerViewLanguage,
      @NonNull TextView txtCompanyName, @NonNull TextView txtNoDataMsg) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.llHeader = llHeader;
    this.recyclerViewLanguage = recyclerViewLanguage;
    this.txtCompanyName = txtCompanyName;
    this.txtNoDataMsg = txtNoDataMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent's layout params apply to the
    // root. If attachToParent is true and the parent is null, addView throws.
    View root = inflater.inflate(R.layout.activity_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first absent view. The labeled block lets every
    // miss share the single error path after it instead of repeating the throw five times.
    missingId: {
      id = R.id.btn_setting;
      ImageView btnSetting = rootView.findViewById(id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.ll_header;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.recyclerView_language;
      RecyclerView recyclerViewLanguage = rootView.findViewById(id);
      if (recyclerViewLanguage == null) {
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

      // Casting to LinearLayout fails with ClassCastException if bind() is given a root of another
      // type.
      return new ActivityLanguageBinding((LinearLayout) rootView, btnSetting, llHeader,
          recyclerViewLanguage, txtCompanyName, txtNoDataMsg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

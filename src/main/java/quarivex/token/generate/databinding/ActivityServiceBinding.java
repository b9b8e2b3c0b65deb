/*
 * Binds the activity_service layout: a LinearLayout root with a RecyclerView and a text view for
 * the empty-service message. Both inflate() overloads feed bind(), so every binding, however it is
 * created, has passed the same two lookups.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ActivityServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtNoDataMsgService;

  private ActivityServiceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtNoDataMsgService) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.txtNoDataMsgService = txtNoDataMsgService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but attaching is done separately. A true attachToParent
    // with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceBinding bind(@NonNull View rootView) {
    int id;
    // On the first missing view, the break skips construction and falls through to the throw with
    // id still naming that view. For example, a layout without recyclerView reports
    // R.id.recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_no_data_msg_service;
      TextView txtNoDataMsgService = rootView.findViewById(id);
      if (txtNoDataMsgService == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root passed to bind() is not a LinearLayout.
      return new ActivityServiceBinding((LinearLayout) rootView, recyclerView, txtNoDataMsgService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

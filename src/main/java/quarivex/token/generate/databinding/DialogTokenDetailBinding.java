/*
 * Holds typed references to the views of the dialog_token_detail layout so callers need no lookups
 * of their own. Either inflate overload inflates the layout, adds it to the parent if asked, then
 * passes the root to bind. bind looks up each required child by ID and stops at the first one it
 * cannot find, throwing a NullPointerException that names that ID. The root LinearLayout is
 * exposed both through getRoot and as llMain.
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

public final class DialogTokenDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView txtCompanyName;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtSeries;

  @NonNull
  public final TextView txtTime;

  private DialogTokenDetailBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull TextView txtCompanyName, @NonNull TextView txtName, @NonNull TextView txtSeries,
      @NonNull TextView txtTime) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.txtCompanyName = txtCompanyName;
    this.txtName = txtName;
    this.txtSeries = txtSeries;
    this.txtTime = txtTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTokenDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTokenDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards, so the
    // returned view is the inflated root and not the parent. When attachToParent is true the
    // parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.dialog_token_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTokenDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its ID into id before testing the result, so a break leaves id holding
    // the ID that was missing. The code after the block turns that ID into a resource name for the
    // exception message.
    missingId: {
      // The root is cast without a check, so passing any view that is not a LinearLayout throws
      // ClassCastException before any ID is tested.
      LinearLayout llMain = (LinearLayout) rootView;

      id = R.id.txt_company_name;
      TextView txtCompanyName = rootView.findViewById(id);
      if (txtCompanyName == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_series;
      TextView txtSeries = rootView.findViewById(id);
      if (txtSeries == null) {
        break missingId;
      }

      id = R.id.txt_time;
      TextView txtTime = rootView.findViewById(id);
      if (txtTime == null) {
        break missingId;
      }

      return new DialogTokenDetailBinding((LinearLayout) rootView, llMain, txtCompanyName, txtName,
          txtSeries, txtTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

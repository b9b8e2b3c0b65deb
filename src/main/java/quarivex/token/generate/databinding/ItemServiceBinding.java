/*
 * Binds the item_service layout, whose root LinearLayout doubles as llListItem, to its one
 * required text child. The inflate overloads inflate without attaching, add the root to the parent
 * on request and delegate to bind. If the text view's ID is absent from the tree, bind throws a
 * NullPointerException naming that ID.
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

public final class ItemServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llListItem;

  @NonNull
  public final TextView txtService;

  private ItemServiceBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llListItem,
      @NonNull TextView txtService) {
    this.rootView = rootView;
    this.llListItem = llListItem;
    this.txtService = txtService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The list item is the root reached by cast, so only txt_service is looked up. A
      // non-LinearLayout root fails here with ClassCastException before that lookup.
      LinearLayout llListItem = (LinearLayout) rootView;

      id = R.id.txt_service;
      TextView txtService = rootView.findViewById(id);
      if (txtService == null) {
        break missingId;
      }

      return new ItemServiceBinding((LinearLayout) rootView, llListItem, txtService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

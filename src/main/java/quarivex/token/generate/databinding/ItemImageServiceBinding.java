/*
 * Gives typed access to the image and label of the item_image_service layout. The inflate
 * overloads create the layout and pass its root to bind. bind resolves the two children by ID, in
 * a fixed order, and throws a NullPointerException naming the first ID it cannot find.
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
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ItemImageServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgService;

  @NonNull
  public final TextView txtService;

  private ItemImageServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgService,
      @NonNull TextView txtService) {
    this.rootView = rootView;
    this.imgService = imgService;
    this.txtService = txtService;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and then added to a non-null parent only when attachToParent
    // is true. This keeps the inflated item as the value handed to bind.
    View root = inflater.inflate(R.layout.item_image_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageServiceBinding bind(@NonNull View rootView) {
    int id;
    // Each ID is stored in id before its lookup, so breaking out of the block leaves the missing
    // view's ID there for the error message below.
    missingId: {
      id = R.id.img_service;
      ImageView imgService = rootView.findViewById(id);
      if (imgService == null) {
        break missingId;
      }

      id = R.id.txt_service;
      TextView txtService = rootView.findViewById(id);
      if (txtService == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found, so a wrong root type
      // surfaces here as ClassCastException.
      return new ItemImageServiceBinding((LinearLayout) rootView, imgService, txtService);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

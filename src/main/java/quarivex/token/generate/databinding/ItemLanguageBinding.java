/*
 * Wraps the item_language layout, whose root LinearLayout is also exposed as llLanguageList, with
 * a required button child. Both inflate overloads hand the inflated root to bind, which checks
 * only the button ID. If that ID is absent, bind throws a NullPointerException naming it.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLanguage;

  @NonNull
  public final LinearLayout llLanguageList;

  private ItemLanguageBinding(@NonNull LinearLayout rootView, @NonNull Button btnLanguage,
      @NonNull LinearLayout llLanguageList) {
    this.rootView = rootView;
    this.btnLanguage = btnLanguage;
    this.llLanguageList = llLanguageList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the only lookup, so a break always reports the button's ID in the exception
    // message.
    missingId: {
      id = R.id.btn_language;
      Button btnLanguage = rootView.findViewById(id);
      if (btnLanguage == null) {
        break missingId;
      }

      // llLanguageList is the root itself, found by cast and not by ID. Because of that it cannot
      // be missing, but a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout llLanguageList = (LinearLayout) rootView;

      return new ItemLanguageBinding((LinearLayout) rootView, btnLanguage, llLanguageList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

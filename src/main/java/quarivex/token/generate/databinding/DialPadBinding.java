/*
 * Wraps the dial_pad layout root as a LinearLayout without binding any child views. Callers that
 * need a child must look it up on getRoot() themselves.
 */
package quarivex.token.generate.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import quarivex.token.generate.R;

public final class DialPadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DialPadBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, if one is given. Attaching is done separately below.
    View root = inflater.inflate(R.layout.dial_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialPadBinding bind(@NonNull View rootView) {
    // With no child lookups, the only checks are this explicit null test on the root and the
    // LinearLayout cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DialPadBinding((LinearLayout) rootView);
  }
}

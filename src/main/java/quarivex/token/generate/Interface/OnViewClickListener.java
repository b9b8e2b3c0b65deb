/*
 * Callback through which adapters report a tapped view and its adapter position.
 */
package quarivex.token.generate.Interface;

import android.view.View;

public interface OnViewClickListener {

    void setOnViewClickListener(View view, int position);
}

/*
 * Loads an image URL into an ImageView with Picasso, showing the no_image drawable while it loads
 * and after a failure; a failure also sets the view's scale type to CENTER_INSIDE.
 */
package quarivex.token.generate.common;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import quarivex.app.utils.Messages;
import quarivex.token.generate.R;

public class AppUtil {


    public static void previewImageFromUrl(final ImageView imgPreview, String url) {
        try {
            Picasso.get()
                    .load(url)
                    .placeholder(R.drawable.no_image)
                    .error(R.drawable.no_image)
                    .into(imgPreview, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(Exception e) {
                            // The scale type is changed only on error; a success leaves it as it
                            // is, so a reused view keeps CENTER_INSIDE from an earlier failure.
                            imgPreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            Messages.log("previewImage: " + e.toString());
                        }
                    });
        } catch (NullPointerException ex) {
            Messages.log("previewImage: " + ex.toString());
            ex.printStackTrace();
        }
    }


}

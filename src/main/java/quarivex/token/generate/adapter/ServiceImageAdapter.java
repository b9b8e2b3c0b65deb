/*
 * Shows Services as rows with a name and an image, built through view binding. The image comes
 * from the Services image URL, loaded by AppUtil, or is the local no_image drawable when that URL
 * is empty. A tap on a row root reports the view and its adapter position to the
 * OnViewClickListener. Each row also carries a Services object as its tag.
 */
package quarivex.token.generate.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.R;
import quarivex.token.generate.common.AppUtil;
import quarivex.token.generate.databinding.ItemImageServiceBinding;
import quarivex.token.generate.models.Services;

public class ServiceImageAdapter extends RecyclerView.Adapter<ServiceImageAdapter.MyViewHolder> {

    private List<Services> servicesList;
    private OnViewClickListener listener;

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ItemImageServiceBinding binding;

        public MyViewHolder(ItemImageServiceBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A position of NO_POSITION (-1), seen while the item is being removed or rebound, is
            // passed on as it is.
            listener.setOnViewClickListener(view, getAdapterPosition());
        }
    }


    public ServiceImageAdapter(List<Services> servicesList, OnViewClickListener listener) {
        this.servicesList = servicesList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemImageServiceBinding binding = ItemImageServiceBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Services services = servicesList.get(position);
        try {
            holder.binding.txtService.setText(services.getServiceName());
            // TextUtils.isEmpty is true for both null and "", so either one takes the no_image
            // branch and starts no network request.
            if (!TextUtils.isEmpty(services.getImage())) {
                // AppUtil starts an asynchronous load that shows no_image while loading and after
                // a failure.
                AppUtil.previewImageFromUrl(holder.binding.imgService, services.getImage());
            } else {
                // Setting the drawable here replaces whatever image a recycled row last showed.
                holder.binding.imgService.setImageResource(R.drawable.no_image);
            }

            // Set only on a view's first bind; a recycled view keeps the Services object it got
            // first.
            if (holder.itemView.getTag() == null) {
                holder.itemView.setTag(services);
            }

        } catch (Exception ex) {
            // Errors thrown by AppUtil or by binding, other than the NullPointerException that
            // AppUtil catches itself, are logged here and not rethrown.
            Messages.log("ServiceAdapter: " + ex.toString());
        }

    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }
}

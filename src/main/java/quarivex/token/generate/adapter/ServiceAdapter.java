/*
 * Lists Services by name in a RecyclerView, one text line per row. A tap anywhere on the row
 * reports the row view and its adapter position to the OnViewClickListener. Each row also carries
 * a Services object as its view tag, for code that reads the tapped view.
 */
package quarivex.token.generate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.R;
import quarivex.token.generate.models.Services;

public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.MyViewHolder> {

    private List<Services> servicesList;
    private OnViewClickListener listener;
    Context mContext;

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_service;
        LinearLayout ll_list_item;

        public MyViewHolder(View view) {
            super(view);
            txt_service = view.findViewById(R.id.txt_service);
            ll_list_item = view.findViewById(R.id.ll_list_item);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition is NO_POSITION (-1) while the item is being removed or rebound,
            // and that value is passed on as it is.
            listener.setOnViewClickListener(view, getAdapterPosition());
        }
    }


    public ServiceAdapter(Context mContext, List<Services> servicesList, OnViewClickListener listener) {
        this.mContext = mContext;
        this.servicesList = servicesList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_service, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Services services = servicesList.get(position);
        try {
            holder.txt_service.setText(services.getServiceName());

            // The tag is written only on a view's first bind; later binds of the same recycled
            // view leave the earlier Services object in place.
            if (holder.itemView.getTag() == null) {
                holder.itemView.setTag(services);
            }

        } catch (Exception ex) {
            // Bind errors are logged and not rethrown, so the row keeps whatever the recycled view
            // showed before.
            Messages.log("ServiceAdapter: " + ex.toString());
        }

    }

    @Override
    public int getItemCount() {
        return servicesList.size();
    }
}

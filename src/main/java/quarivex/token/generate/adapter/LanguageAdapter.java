/*
 * Shows each Language as a button in a RecyclerView list. A tap on the button or on its row passes
 * the tapped view and the row's adapter position to the OnViewClickListener given at construction.
 * The list is kept by reference, not copied, so later changes to it show only once the adapter is
 * notified.
 */
package quarivex.token.generate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import quarivex.app.utils.Messages;
import quarivex.token.generate.Interface.OnViewClickListener;
import quarivex.token.generate.R;
import quarivex.token.generate.models.Language;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

    private List<Language> languageList;
    private OnViewClickListener listener;

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Button btnLanguage;

        public MyViewHolder(View view) {
            super(view);
            btnLanguage = view.findViewById(R.id.btn_language);
            // Both the button and the row root get this holder as listener, so a tap on either
            // reaches the callback.
            btnLanguage.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while the item is being removed or
            // rebound, and that value is passed on as it is.
            listener.setOnViewClickListener(view, getAdapterPosition());
        }
    }


    public LanguageAdapter(List<Language> languageList, OnViewClickListener listener) {
        this.languageList = languageList;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Language language = languageList.get(position);
        try {
            // A failure to read or set the name is logged and not rethrown.
            holder.btnLanguage.setText(language.getLanguageName());
        } catch (Exception ex) {
            Messages.log("LanguageAdapter:" + ex.toString());
        }
    }

    @Override
    public int getItemCount() {
        return languageList.size();
    }
}

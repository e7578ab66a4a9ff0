/*
 * RecyclerView adapter of FavouriteCategory rows, each showing the article count, the name and a
 * check mark. It shows no rows until setCategories supplies the list, which replaces the data and
 * redraws every row. A tap on a row's selector view reports the row's bound position to the
 * registered listener, which maps it back into its own list.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.solbenia.android.R;
import it.solbenia.android.models.FavouriteCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists favourite categories to choose one for an article. The category given to the constructor
 * (the article's current one, or null) is marked with a check.
 */
public class AddFavouritesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty and is replaced whole by setCategories, which keeps the caller's list by
     * reference.
     */
    private List<FavouriteCategory> mData;
    /**
     * May be null, in which case no row is checked.
     */
    private FavouriteCategory mSelectedCategory;

    private AddFavouritesCategoryAdapterClickListener mListener;

    public AddFavouritesCategoryAdapter(Context context, FavouriteCategory selectedCategory) {
        mData = new ArrayList<>();
        mSelectedCategory = selectedCategory;
    }

    public void addItemclickListener(AddFavouritesCategoryAdapterClickListener pListener) {
        mListener = pListener;
    }

    public interface AddFavouritesCategoryAdapterClickListener {
        public void onItemClicked(int pPosition, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView countTv;
        TextView titleTv;
        ImageView checkIv;

        /**
         * Set on each bind, so a reused holder always reports the row it shows now.
         */
        int position;

        public ViewHolder(View v) {
            super(v);
            countTv = (TextView) v.findViewById(R.id.category_count_tv);
            titleTv = (TextView) v.findViewById(R.id.category_title_tv);
            checkIv = (ImageView) v.findViewById(R.id.category_check_iv);
            v.findViewById(R.id.selector).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener must be registered with addItemclickListener before any tap, as it is
            // called without a null check.
            mListener.onItemClicked(position, view);
        }
    }

    @Override
    public int getItemCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_add_favourite_category_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavouriteCategory favouriteCategory = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        // Concatenating with an empty string makes a String, so setText never gets a bare int,
        // which it would read as a resource id.
        viewHolder.countTv.setText(favouriteCategory.countArticles + "");
        viewHolder.titleTv.setText(favouriteCategory.nomeCategoria);
        // Matched by id, since the given category is a deserialized copy.
        boolean selected = mSelectedCategory != null && mSelectedCategory.id == favouriteCategory.id;
        // GONE, rather than INVISIBLE, takes the check out of the layout for rows that are not
        // selected.
        viewHolder.checkIv.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    public void setCategories(List<FavouriteCategory> pData) {
        // notifyDataSetChanged rebinds every row, refreshing positions and check marks.
        mData = pData;
        notifyDataSetChanged();
    }
}

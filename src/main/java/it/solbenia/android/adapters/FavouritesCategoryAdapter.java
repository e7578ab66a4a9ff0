/*
 * Lists favourite categories with their article count and name, and forwards row and overflow taps
 * to a FavouritesCategoryAdapterClickListener by row index. It works like the favourite-article
 * list: setCategories swaps in a new list, binding records each row's index in its holder, and the
 * overflow tap opens an edit/delete popup on tablets or calls onOverflowClicked on phones.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.solbenia.android.R;
import it.solbenia.android.models.FavouriteCategory;

import java.util.ArrayList;
import java.util.List;

public class FavouritesCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FavouriteCategory> mData;

    private FavouritesCategoryAdapterClickListener mListener;

    /**
     * Taken from a boolean resource at construction and fixed for the adapter's life.
     */
    private boolean mIsTablet;

    public FavouritesCategoryAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mIsTablet = mContext.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Replaces any earlier listener. The holders read mListener at click time, so a listener set
     * after rows exist still receives their taps.
     */
    public void addItemclickListener(FavouritesCategoryAdapterClickListener pListener) {
        mListener = pListener;
    }

    public interface FavouritesCategoryAdapterClickListener {
        public void onItemClicked(int pPosition, View view);
        public void onOverflowClicked(int pPosition);
        public void onEditClicked(int pPosition);
        public void onDeleteClicked(int pPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.category_count_tv) TextView countTv;
        @Bind(R.id.category_title_tv) TextView titleTv;
        @Bind(R.id.cat_overflow_iv) ImageView overflowIv;
        @Bind(R.id.anchor_view) View anchorView;

        /**
         * Row index set in onBindViewHolder; it is valid only while the list has not changed since
         * that bind.
         */
        int position;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        @OnClick(R.id.selector)
        public void onClick(View view) {
            mListener.onItemClicked(position, view);
        }

        @OnClick(R.id.cat_overflow_selector)
        public void onClickOverflow(View view) {
            if (mIsTablet) {
                // The menu is anchored to anchorView, so it opens next to that view inside the
                // tapped row.
                PopupMenu popupMenu = new PopupMenu(mContext, anchorView, Gravity.END);
                Menu menu = popupMenu.getMenu();

                MenuInflater inflater = popupMenu.getMenuInflater();
                inflater.inflate(R.menu.menu_edit_fav_categories, menu);

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.edit_cat:
                                mListener.onEditClicked(position);
                                break;
                            case R.id.delete_cat:
                                mListener.onDeleteClicked(position);
                                break;
                            default:
                                break;
                        }

                        // Every branch returns false, so the item click is not reported as
                        // handled.
                        return false;
                    }
                });

                popupMenu.show();
            } else
                mListener.onOverflowClicked(position);
        }
    }

    @Override
    public int getItemCount() {
        // If setCategories was given null, the list shows as empty.
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_favourite_category_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FavouriteCategory favouriteCategory = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        // String concatenation turns the count into text. TextView.setText with a bare int would
        // instead look up a string resource with that id.
        viewHolder.countTv.setText(favouriteCategory.countArticles + "");
        viewHolder.titleTv.setText(favouriteCategory.nomeCategoria);
    }

    public void setCategories(List<FavouriteCategory> pData){
        // The caller's list is stored as it is and the whole list is redrawn; passing null empties
        // the list.
        mData = pData;
        notifyDataSetChanged();
    }
}

/*
 * Shows favourite articles as a list of rows with a round thumbnail and a title, and reports row
 * and overflow taps to a listener. setArticles swaps the backing list and refreshes it, and
 * onBindViewHolder stores each row's index in its holder so the holder's click handlers can report
 * it. On tablets the overflow tap opens an edit/delete popup anchored to the row; on phones it
 * goes straight to the listener's onOverflowClicked.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.zenvolio.handroix.providers.HdxPicassoProvider;

import java.util.ArrayList;
import java.util.List;

public class FavouritesArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Article> mData;

    private int mImageSize = 0;
    /**
     * Read once from a boolean resource; it decides whether onClickOverflow shows a popup or
     * delegates to the listener.
     */
    private boolean mIsTablet;
    /**
     * Set by addItemclickListener. Every click handler calls it without a null check, so it must
     * be set before rows can be tapped.
     */
    private FavouritesArticleAdapterClickListener mListener;

    public FavouritesArticleAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mIsTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.section_list_max_image_size);
    }

    public void addItemclickListener(FavouritesArticleAdapterClickListener pListener) {
        mListener = pListener;
    }

    public interface FavouritesArticleAdapterClickListener {
        public void onItemClicked(int pPosition, View view);
        public void onOverflowClicked(int pPosition);
        public void onEditClicked(int pPosition);
        public void onDeleteClicked(int pPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.article_iv) ImageView articleIv;
        @Bind(R.id.cat_overflow_iv) ImageView overflowIv;
        @Bind(R.id.article_title_tv) TextView titleTv;
        @Bind(R.id.anchor_view) View anchorView;

        /**
         * Adapter index of the item last bound to this holder. onBindViewHolder writes it, and
         * every callback reports it.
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
                // The popup is anchored to anchorView inside the tapped row, and Gravity.END
                // aligns it to that view's end edge.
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

                        // Returning false reports the item click as not consumed; the listener has
                        // already been called by then.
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
        // A null list passed to setArticles counts as empty, so onBindViewHolder is not called for
        // it.
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_favourite_article_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article article = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        viewHolder.titleTv.setText(article.titolo);

        // The image URL is built from the service endpoint and the article id. RGB_565 uses two
        // bytes per pixel instead of four, and the bitmap is resized to an mImageSize square,
        // cropped to a circle by the transformation and fitted with centerInside.
        HdxPicassoProvider.getPicasso(mContext)
            .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h")
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.ic_placeholder_recipe)
            .resize(mImageSize, mImageSize)
            .transform(new CustomImageCircleTransformation())
            .centerInside()
            .into(viewHolder.articleIv);
    }

    public void setArticles(List<Article> pData){
        // The list is kept by reference, not copied, so later changes by the caller show up on the
        // next bind.
        mData = pData;
        notifyDataSetChanged();
    }
}

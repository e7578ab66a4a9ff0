/*
 * Feeds a RecyclerView with a list of articles, each row showing the title and a circular picture
 * fetched with Picasso from the server endpoint, with a divider shown above the first row only.
 * Tapping a row's close icon removes that article from the backing list, redraws the whole list
 * and hands the shortened list to the listener set with addListener. Each holder keeps the index
 * it was last bound to, and onClick uses that index for the removal. setArticles keeps the given
 * list object itself, so removals change the caller's list too.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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

public class SearchIngredientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @OnClick(R.id.close_iv)
        public void onClick(View view) {
            mData.remove(position);
            notifyDataSetChanged();
            if (mListener != null) {
                // The listener receives the adapter's own list object, already missing the removed
                // article.
                mListener.onIngredientsRemoved(mData);
            }
        }

        int position;
        @Bind(R.id.section_iv)
        ImageView sectionIv;
        @Bind(R.id.section_title_tv)
        TextView sectionTitleTv;
        @Bind(R.id.top_divider)
        View topDivider;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface SearchIngredientAdapterListener {
        void onIngredientsRemoved(ArrayList<Article> pArticles);
    }

    private SearchIngredientAdapterListener mListener;
    private Context mContext;
    private ArrayList<Article> mData;
    /**
     * Side in pixels of the square each picture is resized to; it is read once in the constructor
     * and reused for every row.
     */
    private int mImageSize = 0;

    public SearchIngredientAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.search_ingredient_list_max_image_size);
    }

    public void addListener(SearchIngredientAdapterListener searchIngredientAdapterListener) {
        mListener = searchIngredientAdapterListener;
    }

    @Override
    public int getItemCount() {
        // setArticles may store null, and the list then counts as empty.
        return mData != null ? mData.size() : 0;
    }

    public Article getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so after a removal each later article gets a new id.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_search_ingredient_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article a = getItem(position);
        ViewHolder vh = (ViewHolder) holder;
        // onClick removes this index. After a removal, notifyDataSetChanged rebinds every visible
        // row, which refreshes the index stored in each holder.
        vh.position = (int) getItemId(position);
        vh.sectionTitleTv.setText(a.titolo);
        Integer id = a.idArticolo;
        // inactive articles show the parent article's picture
        if (a.idArticoloPadre != null && !a.attivo)
            id = a.idArticoloPadre;
        // The URL puts the chosen id into the image query: for id 42 it becomes ENDPOINT +
        // "/img.php?id=42&retina=1&tipo=h". RGB_565 stores two bytes per pixel instead of four.
        HdxPicassoProvider.getPicasso(mContext)
                .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + id + "&retina=1&tipo=h")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ic_placeholder_ingredient)
                .resize(mImageSize, mImageSize)
                .transform(new CustomImageCircleTransformation())
                .centerCrop()
                .into(vh.sectionIv);
        // Holders are recycled, so rows other than the first must hide the divider explicitly.
        // Otherwise a holder that was used for row 0 would keep it visible.
        if (position == 0) {
            vh.topDivider.setVisibility(View.VISIBLE);
        } else {
            vh.topDivider.setVisibility(View.GONE);
        }
    }

    public void setArticles(ArrayList<Article> pData) {
        // Redraws all rows at once; passing null leaves the list showing zero rows.
        mData = pData;
        notifyDataSetChanged();
    }
}

/*
 * Lists recipe articles as removable rows in a RecyclerView. setData keeps the caller's list and
 * sorts it by titolo. onBindViewHolder fills the title, loads a thumbnail through Picasso and
 * records the row position. Each holder's delete icon reports the article at its last bound
 * position to the click listener. Only one layout is used, so the view type is ignored.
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

import it.solbenia.android.R;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.zenvolio.handroix.providers.HdxPicassoProvider;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShoppingListRecipesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Article> mData;
    private ShoppingListAdapterRecipesClickListener mListener;


    public ShoppingListRecipesAdapter(final Context pContext, final ShoppingListAdapterRecipesClickListener pAdapterClickListener) {
        mContext = pContext;
        mListener = pAdapterClickListener;
    }

    /**
     * mData is the caller's list itself, and the sort reorders it in place. compareTo on titolo is
     * case-sensitive, so "Zuppa" sorts before "arancini", and a null titolo throws.
     */
    public void setData(final List<Article> pData) {
        mData = pData;

        Collections.sort(mData, new Comparator<Article>() {
            @Override
            public int compare(Article article, Article t1) {
                return article.titolo.compareTo(t1.titolo);
            }
        });

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_shopping_list_removable_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Article article = mData.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.position = position;
        vh.mTitleTv.setText(article.titolo);

        // The image URL is built from ENDPOINT and idArticolo. RGB_565 stores 2 bytes per pixel
        // instead of 4 and has no alpha. The placeholder shows until loading finishes, and the
        // result goes through CustomImageCircleTransformation before it is set.
        HdxPicassoProvider.getPicasso(mContext)
                .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h")
                .config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.ic_placeholder_recipe)
                .transform(new CustomImageCircleTransformation())
                .into(vh.mImageIv);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface ShoppingListAdapterRecipesClickListener {
        void onItemClicked(Article item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.title_tv)
        TextView mTitleTv;
        @Bind(R.id.image_iv)
        ImageView mImageIv;
        @Bind(R.id.delete_iv)
        ImageView mDeleteIv;

        int position;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

            // The listener is attached once per holder and reads position only when clicked. When
            // the holder is recycled for another row, onBindViewHolder updates position, so the
            // delete reports the article now shown.
            mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Article article = mData.get(position);
                    mListener.onItemClicked(article);
                }
            });

        }

    }
}

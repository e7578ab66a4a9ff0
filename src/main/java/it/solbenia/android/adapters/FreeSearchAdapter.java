/*
 * Shows free-search results as rows with a circular article thumbnail and a title, and reports a
 * row tap, with its index and view, to a FreeSearchAdapterClickListener. setArticles replaces the
 * list and redraws it. onBindViewHolder loads the image and writes the row index into the holder,
 * and onClick later passes that index to the listener.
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
import java.util.List;

public class FreeSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<Article> mData;

    /**
     * Side of the square thumbnail in pixels, from a dimension resource.
     */
    private int mImageSize = 0;

    /**
     * Must be set through addItemclickListener before the first tap, because onClick calls it
     * directly.
     */
    private FreeSearchAdapterClickListener mListener;

    public FreeSearchAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.section_list_max_image_size);
    }

    public void addItemclickListener(FreeSearchAdapterClickListener pListener) {
        mListener = pListener;
    }

    public interface FreeSearchAdapterClickListener {
        public void onItemClicked(int pPosition, View view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.section_iv) ImageView sectionIv;
        @Bind(R.id.section_title_tv) TextView sectionTitleTv;

        int position;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        /**
         * Only the selector view is bound to this handler, so the switch always takes its first
         * case.
         */
        @OnClick(R.id.selector)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.selector:
                    mListener.onItemClicked(position, view);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_section_article_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Article article = mData.get(position);

        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        viewHolder.sectionTitleTv.setText(article.titolo);

        // Uses the same image URL and circle transformation as the favourite-article list, but
        // centerCrop fills the square thumbnail instead of fitting the image inside it.
        HdxPicassoProvider.getPicasso(mContext)
            .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h")
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.ic_placeholder_recipe)
            .resize(mImageSize, mImageSize)
            .transform(new CustomImageCircleTransformation())
            .centerCrop()
            .into(viewHolder.sectionIv);
    }

    public void setArticles(List<Article> pData){
        // The list reference is kept, not copied; a null list shows as empty through getItemCount.
        mData = pData;
        notifyDataSetChanged();
    }
}

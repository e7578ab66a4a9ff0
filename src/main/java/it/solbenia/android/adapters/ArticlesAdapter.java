/*
 * Shows a section's articles and filters them by title. Rows are told apart by idArticolo: the
 * filter spacer id gives a plain placeholder row, the search-all id gives a row that offers to
 * search the typed text, and any other id gives an article with a round thumbnail loaded from the
 * server. setArticles makes one list both the source and the shown list. getFilter builds an
 * ArticleFilter whose results replace only the shown list, and taps report the shown list's entry
 * at the holder's position.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.zenvolio.handroix.providers.HdxPicassoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a section's articles under the filter spacer row. Filtering by title keeps the spacer first
 * and adds a last row that searches the typed text in all recipes.
 */
public class ArticlesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * View types, chosen by getItemViewType from the row's id.
     */
    private static final int VIEW_TYPE_FILTER = 0;
    private static final int VIEW_TYPE_ARTICLE = 1;
    private static final int VIEW_TYPE_SEARCH_ALL = 2;

    private Context mContext;
    private List<Article> mData;
    /**
     * The list on screen; it is the same list as mData until a filter runs, and the filtered copy
     * afterwards.
     */
    private List<Article> mDataFiltered;

    /**
     * Side in pixels of the square each thumbnail is resized to, read once from resources.
     */
    private int mImageSize = 0;

    private ArticleAdapterClickListener mListener;

    public ArticlesAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mDataFiltered = new ArrayList<>();
        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.section_list_max_image_size);
    }

    public void addItemclickListener(ArticleAdapterClickListener pListener) {
        mListener = pListener;
    }

    public interface ArticleAdapterClickListener {
        public void onItemClicked(Article article);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView sectionIv;
        TextView sectionTitleTv;

        int position;

        public ViewHolder(View v) {
            super(v);
            sectionIv = (ImageView) v.findViewById(R.id.section_iv);
            sectionTitleTv = (TextView) v.findViewById(R.id.section_title_tv);
            v.findViewById(R.id.selector).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reads from the shown list, so while filtered the tap yields the filtered entry,
            // including the search-all row whose title is the query.
            mListener.onItemClicked(mDataFiltered.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return (mDataFiltered != null) ? mDataFiltered.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: id -2 gives VIEW_TYPE_FILTER, -3 gives VIEW_TYPE_SEARCH_ALL and a positive
        // article id gives VIEW_TYPE_ARTICLE; intValue compares values, where == on two Integer
        // objects would test identity.
        int id = mDataFiltered.get(position).idArticolo.intValue();
        if (id == Constants.FILTER_RECIPES_ARTICLE_ID.intValue()) return VIEW_TYPE_FILTER;
        if (id == Constants.FILTER_RECIPES_ARTICLE_SEARCH_ALL_ID.intValue()) return VIEW_TYPE_SEARCH_ALL;
        return VIEW_TYPE_ARTICLE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_FILTER) {
            // The spacer uses an anonymous plain holder, with no binding and no click handling.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_article_list_filter_item, parent, false)) { };
        } else if (viewType == VIEW_TYPE_SEARCH_ALL) {
            // The search-all row reuses ViewHolder, so its layout needs section_title_tv and a
            // selector view, and its tap reaches the same listener.
            return new ViewHolder(inflater.inflate(R.layout.view_article_list_search_all_item, parent, false));
        }
        return new ViewHolder(inflater.inflate(R.layout.view_section_article_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Spacer holders are not ViewHolder instances, so binding stops here for them.
        if (!(holder instanceof ViewHolder)) return;

        Article article = mDataFiltered.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        if (getItemViewType(position) == VIEW_TYPE_SEARCH_ALL) {
            // The title shows the query typed by the user, formatted into the string resource.
            viewHolder.sectionTitleTv.setText(mContext.getString(R.string.articles_filter_search_all, article.titolo));
            return;
        }

        viewHolder.sectionTitleTv.setText(article.titolo);

        // Example URL for id 123: ENDPOINT + "/img.php?id=123&retina=1&tipo=h". RGB_565 takes 2
        // bytes per pixel against 4 for ARGB_8888 and has no alpha channel.
        HdxPicassoProvider.getPicasso(mContext)
            .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h")
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.ic_placeholder_recipe)
            .resize(mImageSize, mImageSize)
            .transform(new CustomImageCircleTransformation())
            .centerCrop()
            .into(viewHolder.sectionIv);
    }

    /**
     * The list is held by reference; the spacer row the caller put first stays first.
     */
    public void setArticles(List<Article> pData) {
        // Both fields are set, so an unfiltered list shows everything; a later filter pass reads
        // from mData.
        mData = pData;
        mDataFiltered = pData;
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter per call; Filter runs performFiltering on a worker thread and
        // publishResults on the UI thread.
        return new ArticleFilter();
    }

    private class ArticleFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<Article> articlesFiltered = new ArrayList<>();
            // Upper-casing both the query and the title makes the match case-insensitive, e.g.
            // "pas" matches "Pasta al forno"; an empty query keeps every article with a non-empty
            // title and adds no search-all row.
            String query = constraint.toString().toUpperCase();

            // Case-insensitive substring match on the title; the spacer row always passes.
            for (Article article : mData) {
                if (article.idArticolo.intValue() == Constants.FILTER_RECIPES_ARTICLE_ID.intValue()
                        || (!TextUtils.isEmpty(article.titolo) && article.titolo.toUpperCase().contains(query))) {
                    articlesFiltered.add(article);
                }
            }

            // The search-all row carries the typed text as its title.
            if (constraint.length() > 0) {
                Article searchAll = new Article();
                searchAll.idArticolo = Constants.FILTER_RECIPES_ARTICLE_SEARCH_ALL_ID;
                searchAll.titolo = constraint.toString();
                articlesFiltered.add(searchAll);
            }

            // Example: "pas" over [spacer, Pasta, Risotto] gives [spacer, Pasta, search-all titled
            // "pas"].
            FilterResults results = new FilterResults();
            results.values = articlesFiltered;
            results.count = articlesFiltered.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the shown list changes; mData keeps the full list, so the next query filters
            // from all articles again.
            mDataFiltered = (List<Article>) results.values;
            notifyDataSetChanged();
        }
    }
}

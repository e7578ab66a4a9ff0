/*
 * Feeds a SuperSLiM-laid-out RecyclerView with articles grouped under one-letter header rows,
 * filtered by a text query, with rows the user can tick. setArticles stores the full list in mData
 * and appends it to mDataFiltered, which is what the list shows. A filter run rebuilds
 * mDataFiltered from mData with synthetic headers, reports the row count to the
 * OnItemsNumberListener and toggles the scroller container. Selection lives in
 * mSelectedIngredients and is matched by idArticolo. A click adds or removes the row's article,
 * and selected rows show a check image instead of the article image.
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
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tonicartos.superslim.GridSLM;
import com.tonicartos.superslim.LinearSLM;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.interfaces.OnItemsNumberListener;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.zenvolio.handroix.providers.HdxPicassoProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddIngredientsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable, SectionIndexer {

    /**
     * Static, so filter runs from every instance of this adapter exclude each other while they
     * build their lists.
     */
    private static Object lock = new Object();
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;

    private Context mContext;
    private View mScrollerContainer;

    /**
     * mData is the full list given to setArticles. mDataFiltered is what the RecyclerView shows,
     * headers included, and every adapter position indexes it.
     */
    private List<Article> mData;
    private List<Article> mDataFiltered;

    /**
     * Edge length in pixels that each row image is resized to, read once from resources in the
     * constructor.
     */
    private int mImageSize = 0;

    /**
     * Articles currently ticked. Clicks add and remove entries here, so a caller holding the same
     * list sees the changes.
     */
    public ArrayList<Article> mSelectedIngredients;

    private OnItemsNumberListener mItemsNumberListener;

    public AddIngredientsAdapter(Context context, View scrollerContainer, ArrayList<Article> selectedIngredients, OnItemsNumberListener onItemsNumberListener) {
        mContext = context;
        mItemsNumberListener = onItemsNumberListener;
        mScrollerContainer = scrollerContainer;
        mSelectedIngredients = selectedIngredients;

        // A null argument is replaced so the click handler can always add to the list.
        if (mSelectedIngredients == null) mSelectedIngredients = new ArrayList<>();
        mData = new ArrayList<>();
        mDataFiltered = new ArrayList<>();

        mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.add_ingredient_list_max_image_size);
    }

    @Override
    public int getItemCount() {
        return mDataFiltered != null ? mDataFiltered.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are the synthetic articles the filter creates with idArticolo set to
        // INGREDIENT_HEADER_ID; every other row is content.
        return mDataFiltered.get(position).idArticolo == Constants.INGREDIENT_HEADER_ID ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder vh;

        if (viewType == VIEW_TYPE_HEADER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_add_ingredients_header_item, parent, false);
            vh = new HeaderViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_add_ingredient_list_item, parent, false);
            vh = new ViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Article item = mDataFiltered.get(position);
        View v = holder.itemView;

        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // The holder keeps the position so its onClick can find the article in mDataFiltered
            // later.
            viewHolder.position = position;
            viewHolder.sectionTitleTv.setText(item.titolo);
            Integer id = item.idArticolo;

            // An inactive article that has a parent uses the parent's id, so the row shows the
            // parent's picture.
            if (item.idArticoloPadre != null && !item.attivo) {
                id = item.idArticoloPadre;
            }

            // Unselected rows load the article image from img.php by id. RGB_565 uses two bytes
            // per pixel instead of four, at the cost of transparency.
            if (!checkIsSelected(item)) {
                HdxPicassoProvider.getPicasso(mContext).load(
                        SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + id + "&retina=1&tipo=h")
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_placeholder_ingredient)
                        .resize(mImageSize,mImageSize)
                        .transform(new CustomImageCircleTransformation())
                        .centerCrop()
                        .into(viewHolder.sectionIv);
            } else {
                // Selected rows load the check drawable instead, without the circle
                // transformation.
                HdxPicassoProvider.getPicasso(mContext)
                        .load(R.drawable.oval_23_copy_9_check)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_placeholder_ingredient)
                        .resize(mImageSize,mImageSize)
                        .centerCrop()
                        .into(viewHolder.sectionIv);
            }
        } else {
            HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
            viewHolder.headerTv.setText(item.titolo);
        }

        // SuperSLiM: linear section starting at the position of its header
        GridSLM.LayoutParams lp = GridSLM.LayoutParams.from(v.getLayoutParams());
        lp.setSlm(LinearSLM.ID);
        // sectionFirstPosition is the adapter position of this row's header, set by the filter.
        // SuperSLiM uses it to tie the row to its section.
        lp.setFirstPosition(item.sectionFirstPosition);
        v.setLayoutParams(lp);
    }

    public void setArticles(List<Article> list) {
        // The list is kept by reference. Its items are appended to mDataFiltered without clearing
        // it and without headers, so header rows appear only after a filter run replaces
        // mDataFiltered.
        mData = list;
        mDataFiltered.addAll(mData);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // A new filter is made on each call, so its articlesFiltered field belongs to that one
        // filter object.
        return new ArticleFilter();
    }

    /**
     * Returns true when some selected article has the same idArticolo value; an empty or null
     * selection gives false. Ids are unboxed, so both must be non-null.
     */
    private boolean checkIsSelected(Article article) {

        boolean result = false;

        if (mSelectedIngredients != null && mSelectedIngredients.size() != 0) {
            for (Article selectedIngredient : mSelectedIngredients) {
                if (selectedIngredient.idArticolo.intValue() == article.idArticolo.intValue()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Removes only the first selected article with a matching id. It removes through the iterator,
     * so changing the list inside the loop does not throw ConcurrentModificationException.
     */
    private void removeSelected(Article a) {
        for (Iterator<Article> iterator = mSelectedIngredients.iterator(); iterator.hasNext(); ) {
            final Article fa = iterator.next();
            if (fa.idArticolo.intValue() == a.idArticolo.intValue()) {
                iterator.remove();
                break;
            }
        }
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
         * Toggles the article at the stored position in or out of mSelectedIngredients, then
         * redraws all rows so the check image follows.
         */
        @OnClick(R.id.selector)
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.selector: {

                    if(checkIsSelected(mDataFiltered.get(position))) {
                        removeSelected(mDataFiltered.get(position));
                    } else {
                        // Aggiunge l'articolo
                        mSelectedIngredients.add(mDataFiltered.get(position));
                    }
                    // Notifico al Recycler l'aggiornamento dei dati
                    notifyDataSetChanged();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.header_tv) TextView headerTv;

        public HeaderViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    private class ArticleFilter extends Filter {

        /**
         * performFiltering builds this list and publishResults reads it. The returned
         * FilterResults stays empty, so this field is how the new list reaches the UI thread.
         */
        private List<Article> articlesFiltered;

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            synchronized (lock) {

                articlesFiltered = new ArrayList<>();
                FilterResults results = new FilterResults();

                // An empty query lists every non-header article with a title. A header is added
                // whenever the first character changes, so mData must be sorted by title for each
                // letter to form one section. For example, "Aglio", "Alloro", "Burro" give [A, Aglio,
                // Alloro, B, Burro], with section positions 0, 0, 0, 3, 3.
                if(constraint.length() == 0) {

                    String lastHeader = "";
                    int lastHeaderPosition = 0;
                    for (Article article : mData) {

                        // Like the search branch, this one skips empty titles, which have no
                        // first character.
                        if (!TextUtils.isEmpty(article.titolo) && article.idArticolo.intValue() != Constants.INGREDIENT_HEADER_ID) {
                            String firstChar = article.titolo.substring(0, 1);

                            // Titles that start with a digit or symbol share one "#" section.
                            if (!StringUtils.isAlpha(firstChar)) {
                                firstChar = "#";
                            }

                            if (!TextUtils.equals(lastHeader, firstChar)) {
                                lastHeader = firstChar;
                                // The header's own index becomes the section start for the header
                                // and for every article after it until the letter changes.
                                lastHeaderPosition = articlesFiltered.size();

                                Article artHeader = new Article();
                                artHeader.idArticolo = Constants.INGREDIENT_HEADER_ID;
                                artHeader.titolo = lastHeader;
                                artHeader.sectionFirstPosition = lastHeaderPosition;
                                articlesFiltered.add(artHeader);
                                article.sectionFirstPosition = lastHeaderPosition;
                                articlesFiltered.add(article);
                            } else {
                                article.sectionFirstPosition = lastHeaderPosition;
                                articlesFiltered.add(article);
                            }
                        }
                    }
                } else {
                    // The search keeps the same header logic but uses the first character as
                    // written. It does not fold it to "#" or to upper case, so "aglio" followed by
                    // "Aglio" gets two headers. For example, query "li" over Aglio, Olio, Olive
                    // gives [A, Aglio, O, Olio, Olive] with section positions 0, 0, 2, 2, 2.
                    String lastHeader = "";
                    int lastHeaderPosition = 0;
                    for (Article article : mData) {

                        if (!TextUtils.isEmpty(article.titolo) && article.idArticolo.intValue() != Constants.INGREDIENT_HEADER_ID) {

                            // Matching is a case-insensitive substring test, done by upper-casing
                            // both strings in the default locale.
                            if (article.titolo.toUpperCase().contains(constraint.toString().toUpperCase())) {

                                // Aggiunsta intestazione con lettera iniziale
                                String firstChar = article.titolo.substring(0, 1);

                                if (!TextUtils.equals(lastHeader, firstChar)) {

                                    lastHeader = firstChar;
                                    lastHeaderPosition = articlesFiltered.size();
                                    Article artHeader = new Article();
                                    artHeader.idArticolo = Constants.INGREDIENT_HEADER_ID;
                                    artHeader.titolo = lastHeader;
                                    artHeader.sectionFirstPosition = lastHeaderPosition;
                                    articlesFiltered.add(artHeader);
                                    article.sectionFirstPosition = lastHeaderPosition;
                                    articlesFiltered.add(article);
                                } else {
                                    article.sectionFirstPosition = lastHeaderPosition;
                                    articlesFiltered.add(article);
                                }
                            }
                        }
                    }
                }
                // results carries nothing; the new list travels in articlesFiltered.
                return results;
            }
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {

            // More than 30 rows, headers counted, shows the scroller container; 30 or fewer hides
            // it.
            if (articlesFiltered.size() > 30) {
                mScrollerContainer.setVisibility(View.VISIBLE);
            } else {
                mScrollerContainer.setVisibility(View.GONE);
            }
            // The count includes headers: Aglio, Alloro and Burro give 5 rows.
            mItemsNumberListener.onItemsNumberResult(articlesFiltered.size());
            // The reference is swapped, not copied, so the adapter now shows this filter's list.
            // This runs on the UI thread, so the swap and the redraw happen together.
            mDataFiltered = articlesFiltered;
            notifyDataSetChanged();
        }
    }

    @Override
    public Object[] getSections() {
        // Every row, header or article, is its own section object, so section indexes equal
        // positions.
        return mDataFiltered.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // A missing or empty list, an index of -1, or an index past the end all map to position 0.
        if (sectionIndex == -1 || mDataFiltered == null || mDataFiltered.size() <= 0 || mDataFiltered.size() <= sectionIndex) {
            return 0;
        }
        // Returns the header position of the row at that index: index 4 in [A, Aglio, Alloro, B,
        // Burro] gives 3.
        return mDataFiltered.get(sectionIndex).sectionFirstPosition;
    }

    @Override
    public int getSectionForPosition(int position) {
        if (mDataFiltered == null || mDataFiltered.size() <= 0) {
            return -1;
        }

        Article article;
        // A position past the end is clamped to the last row, so position 10 in that five-row list
        // gives 3. An empty list gives -1.
        if (position < mDataFiltered.size()) {
            article = mDataFiltered.get(position);
        } else {
            article = mDataFiltered.get(mDataFiltered.size() - 1);
        }
        return article.sectionFirstPosition;
    }
}

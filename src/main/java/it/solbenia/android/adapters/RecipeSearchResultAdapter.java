/*
 * Shows recipe search results as grid cards with a square photo, title, cooking time and
 * difficulty icon, and reports card taps to an ArticleAdapterListener given to the constructor.
 * The constructor works out the square photo size once from the screen width, the tablet side menu
 * and the column count. onBindViewHolder fills each card and records its index in the holder for
 * the click callback, and setArticles replaces the list and redraws it.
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

import it.solbenia.android.R;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.solbenia.android.utils.Utils;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.List;

public class RecipeSearchResultAdapter extends RecyclerView.Adapter<RecipeSearchResultAdapter.ViewHolder> {
    private ArticleAdapterListener mListener;

    private Context mContext;
    private List<Article> mData;
    private int mImageSize = 0;

    public interface ArticleAdapterListener {
        public void onArticleClicked(int pPosition, View view);
    }

    /**
     * Views are looked up by hand with findViewById, and the holder itself listens for taps on the
     * selector view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView recipeIv;
        ImageView difficultyIv;
        TextView recipeTitleTv;
        TextView recipeTimeTv;
        View selector;

        /**
         * Index of the item last bound here; it is passed to onArticleClicked.
         */
        int position;

        public ViewHolder(View v) {
            super(v);

            recipeIv = (ImageView) v.findViewById(R.id.recipe_iv);
            difficultyIv = (ImageView) v.findViewById(R.id.difficulty_iv);
            recipeTitleTv = (TextView) v.findViewById(R.id.recipe_title_tv);
            recipeTimeTv = (TextView) v.findViewById(R.id.recipe_time_tv);
            selector = v.findViewById(R.id.selector);
            selector.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.selector:
                    mListener.onArticleClicked(position, view);
                    break;
                default:
                    break;
            }
        }
    }

    public RecipeSearchResultAdapter(Context context, ArticleAdapterListener pListener, List<Article> articles) {
        mContext = context;
        mListener = pListener;
        mData = articles;

        boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);

        // Image size: available width (minus the side menu on tablets) split over the grid columns
        mImageSize = HdxUiUtility.getScreenWidth(mContext);
        if (isTablet)
            mImageSize -= mContext.getResources().getDimensionPixelSize(R.dimen.sideMenuWidth);

        // This is integer division, so the remainder is dropped. A 1080 px phone with 2 columns
        // gives 540, and a 1536 px tablet with a 300 px side menu and 3 columns gives 1236 / 3 =
        // 412.
        mImageSize /= mContext.getResources().getInteger(R.integer.grid_column_card);
    }

    public void setArticles(List<Article> articles){
        mData = articles;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The constructor and setArticles both accept null, which shows as an empty grid.
        return (mData != null) ? mData.size() : 0;
    }

    @Override
    public RecipeSearchResultAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_recipe_grid_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Article article = mData.get(position);

        holder.position = position;

        holder.recipeTitleTv.setText(article.titolo);
        holder.recipeTimeTv.setText(Utils.convertMinuteToStringTime(article.tempo));

        // Unlike the list adapters there is no circle transformation here. The photo is resized to
        // the computed square side and centerCrop fills it, with a card background pattern as the
        // placeholder.
        HdxPicassoProvider.getPicasso(mContext)
            .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + article.idArticolo + "&retina=1&tipo=h")
            .config(Bitmap.Config.RGB_565)
            .placeholder(R.drawable.bkg_pattern_cards)
            .resize(mImageSize, mImageSize)
            .centerCrop()
            .into(holder.recipeIv);

        // difficolta is a boxed Integer. Checking for null first stops the switch from unboxing
        // null, which would throw, and a missing value hides the icon instead.
        if (article.difficolta != null){
            holder.difficultyIv.setVisibility(View.VISIBLE);

            // Values 1 to 5 select ic_card_level_1 to ic_card_level_5 in turn.
            switch (article.difficolta) {
                case 1:
                    holder.difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_1));
                    break;
                case 2:
                    holder.difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_2));
                    break;
                case 3:
                    holder.difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_3));
                    break;
                case 4:
                    holder.difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_4));
                    break;
                case 5:
                    holder.difficultyIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_card_level_5));
                    break;
                default:
                    break;
            }
        } else {
            holder.difficultyIv.setVisibility(View.GONE);
        }
    }
}

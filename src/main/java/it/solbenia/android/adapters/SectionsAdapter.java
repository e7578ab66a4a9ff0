/*
 * Feeds a RecyclerView with sections, each shown in one of three row layouts. A tablet in grid
 * mode uses a grid cell. Otherwise a first section whose idSezione is "-99" gets an "all recipes"
 * row, and every other section gets a plain list row. The constructor fixes one image size from
 * resources and screen width. Every picture is resized to it, and in grid mode the image view's
 * layout is set to it as well. A row shows its title, a count in parentheses when grid mode was
 * not requested, and a circular picture. The picture comes from a bundled drawable when
 * Constants.SECTION_PIC_RESID maps the section id, or else from the section's pictureUrl. Taps on
 * a row's selector pass the holder's stored position and the view to the listener set with
 * addItemclickListener.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.solbenia.android.Constants;
import it.solbenia.android.R;
import it.solbenia.android.models.Section;
import it.solbenia.android.utils.CustomImageCircleTransformation;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.ArrayList;
import java.util.List;

public class SectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        @OnClick(R.id.selector)
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.selector:
                    // A listener must already be registered with addItemclickListener, because
                    // this call is made without checking for null. Ids other than the selector are
                    // ignored.
                    mListener.onItemClicked(position, view);
                    break;
                default:
                    break;
            }
        }

        /**
         * Set on every bind and used by onClick to report which row was tapped.
         */
        int position;
        @Bind(R.id.section_iv)
        ImageView sectionIv;
        @Bind(R.id.section_title_tv)
        TextView sectionTitleTv;
        @Nullable
        @Bind(R.id.section_count_tv)
        TextView sectionCountTv;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public class ViewHolderAllRecipes extends RecyclerView.ViewHolder {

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

        int position;
        @Nullable
        @Bind(R.id.section_title_tv)
        TextView sectionTitleTv;
        @Nullable
        @Bind(R.id.section_count_tv)
        TextView sectionCountTv;

        public ViewHolderAllRecipes(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    public interface SectionAdapterClickListener {
        void onItemClicked(int position, View view);
    }

    /**
     * Only the constant for the first row is compared in onCreateViewHolder; any other value
     * builds a list row.
     */
    private static final int VIEW_TYPE_ALL_RECIPES = 0;
    private static final int VIEW_TYPE_SECTIONS = 1;
    private int mImageSize = 0;
    /**
     * Grid mode as requested by the caller. The grid layout is used only when this is true and the
     * device is also a tablet.
     */
    private boolean mGridOnTablet;
    private SectionAdapterClickListener mListener;
    private Context mContext;
    private List<Section> mData;

    private boolean mIsTablet;

    public SectionsAdapter(Context context, boolean gridOnTablet) {
        mContext = context;
        mGridOnTablet = gridOnTablet;
        mIsTablet = mContext.getResources().getBoolean(R.bool.isTablet);
        mData = new ArrayList<>();
        if (gridOnTablet && mIsTablet) {
            // split the width beside the side menu among the grid columns, capped at the max width
            mImageSize = (HdxUiUtility.getScreenWidth(mContext) - mContext.getResources()
                    .getDimensionPixelSize(R.dimen.sideMenuWidth)) / mContext.getResources()
                    .getInteger(R.integer.grid_column);

            // For example, with a 1280 px screen, a 320 px side menu and 3 columns, (1280 - 320) /
            // 3 = 320 px. If the max width is 300 px, the size becomes 300. Integer division drops
            // any remainder.
            if (mImageSize > mContext.getResources().getDimensionPixelSize(R.dimen.section_grid_max_image_width)) {
                mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.section_grid_max_image_width);
            }
        } else {
            mImageSize = mContext.getResources().getDimensionPixelSize(R.dimen.section_list_max_image_size);
        }
    }

    public void addItemclickListener(SectionAdapterClickListener pListener) {
        mListener = pListener;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be the "all recipes" row. Its idSezione must not be null, because equals
        // is called on it.
        return position == 0 && mData.get(position).idSezione.equals("-99") ? VIEW_TYPE_ALL_RECIPES : VIEW_TYPE_SECTIONS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Grid mode is checked before the view type, so on a tablet in grid mode even the "-99"
        // row becomes a plain ViewHolder, and ViewHolderAllRecipes is never created. The image
        // view is forced to a square of mImageSize.
        if (mGridOnTablet && mIsTablet) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_section_grid_item, parent, false);
            viewHolder = new ViewHolder(v);
            ((ViewHolder) viewHolder).sectionIv.getLayoutParams().height = mImageSize;
            ((ViewHolder) viewHolder).sectionIv.getLayoutParams().width = mImageSize;
        } else if (viewType == VIEW_TYPE_ALL_RECIPES) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_section_all_recipes_item, parent, false);
            viewHolder = new ViewHolderAllRecipes(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_section_article_list_item, parent, false);
            viewHolder = new ViewHolder(v);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Section s = mData.get(position);

        // The holder's class is checked here instead of the view type, because grid mode builds a
        // ViewHolder for every type.
        if (holder instanceof ViewHolderAllRecipes) {
            ViewHolderAllRecipes allRecipesViewHolder = (ViewHolderAllRecipes) holder;
            allRecipesViewHolder.position = position;

            // On a phone with grid mode requested, an all-recipes holder still exists, but its
            // texts are left as the layout has them.
            if (!mGridOnTablet) {
                allRecipesViewHolder.sectionTitleTv.setText(s.nome);
                // For an articleCount of 12 this shows "(12)".
                allRecipesViewHolder.sectionCountTv.setText("(" + s.articleCount + ")");
            }
        } else {
            ViewHolder vh = (ViewHolder) holder;

            vh.position = position;
            vh.sectionTitleTv.setText(s.nome);

            // A bundled drawable for this section id takes priority over the remote picture.
            Integer resId = Constants.SECTION_PIC_RESID.get(s.idSezione);
            if (resId != null) {
                HdxPicassoProvider.getPicasso(mContext)
                        .load(resId.intValue())
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_placeholder_recipe)
                        .resize(mImageSize, mImageSize)
                        .transform(new CustomImageCircleTransformation())
                        .centerInside()
                        .into(vh.sectionIv);
            } else {
                HdxPicassoProvider.getPicasso(mContext)
                        .load(s.pictureUrl)
                        .config(Bitmap.Config.RGB_565)
                        .placeholder(R.drawable.ic_placeholder_recipe)
                        .resize(mImageSize, mImageSize)
                        .transform(new CustomImageCircleTransformation())
                        .centerInside()
                        .into(vh.sectionIv);
            }
            // sectionCountTv is null in grid cells, so the count is written only when grid mode
            // was not requested.
            if (!mGridOnTablet) {
                vh.sectionCountTv.setText("(" + s.articleCount + ")");
            }
        }
    }

    public void setSections(List<Section> pData) {
        // Keeps the given list object and redraws all rows. Passing null makes getItemCount return
        // 0.
        mData = pData;
        notifyDataSetChanged();
    }

}

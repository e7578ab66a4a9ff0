/*
 * Shows one article as a full-width image page. newInstance stores the article in the arguments
 * bundle, so the article survives fragment recreation. onCreate reads it back, and onCreateView
 * loads the article's picture into the bound ImageView.
 */
package it.solbenia.android.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import it.solbenia.android.R;
import it.solbenia.android.models.Article;
import it.solbenia.android.spice.retrofit.SolbeniaRetrofitFactory;
import it.zenvolio.handroix.providers.HdxPicassoProvider;
import it.zenvolio.handroix.utils.HdxUiUtility;

public class NewThisWeekSingleItemFragment extends Fragment {
    private Article mArticle;

    public static final String KEY_ARTICLE = "key_article";


    @Bind(R.id.newThisWeekItemImage)
    ImageView mNewThisWeekItemImage;

    public static NewThisWeekSingleItemFragment newInstance(Article article) {

        NewThisWeekSingleItemFragment instance = new NewThisWeekSingleItemFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARTICLE, article);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mArticle is set only from the arguments, and onCreateView dereferences it, so instances
        // are expected to come from newInstance.
        if(getArguments() != null) {
            mArticle = (Article)getArguments().getSerializable(KEY_ARTICLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_new_this_week_single_item, null);
        ButterKnife.bind(this, view);

        // The URL is the endpoint plus img.php with the article's idArticolo. The bitmap is
        // decoded as RGB_565, resized to the screen width by the menuPagerItemHeight dimension,
        // and center-cropped to fill that box.
        HdxPicassoProvider.getPicasso(view.getContext())
                .load(SolbeniaRetrofitFactory.ENDPOINT + "/img.php?id=" + mArticle.idArticolo + "&retina=1&tipo=r")
                .config(Bitmap.Config.RGB_565)
                .resize(HdxUiUtility.getScreenWidth(view.getContext()), view.getContext().getResources().getDimensionPixelSize(R.dimen.menuPagerItemHeight))
                .centerCrop()
                .into(mNewThisWeekItemImage);
        return view;
    }
}

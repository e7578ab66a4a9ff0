/*
 * Builds a grid of comment cards for one article and opens the comment form from its button.
 * newInstance stores the article and the comment response as Serializable arguments, onCreate
 * reads them back, and onCreateView hands the response's comment list to the adapter. The click
 * handler passes the article on to the form activity. Which form opens depends on the isTablet
 * flag that BaseFragment sets from resources.
 */
package it.solbenia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.solbenia.android.R;
import it.solbenia.android.activities.ArticleDetailActivity;
import it.solbenia.android.activities.PostCommentSmartphoneActivity;
import it.solbenia.android.activities.PostCommentTabletActivity;
import it.solbenia.android.adapters.CommentsAdapter;
import it.solbenia.android.fragments.base.BaseFragment;
import it.solbenia.android.models.Article;
import it.solbenia.android.models.response.NetworkArticleCommentResponse;
import it.solbenia.android.widgets.SpacesItemDecoration;

/**
 * Grid of an article's comments with a button that opens the comment form. The form's result goes
 * to the hosting activity under ArticleDetailActivity.POST_COMMENT_REQ_CODE.
 */
public class CommentsGridFragment extends BaseFragment {

    public static final String KEY_ARTICLE = "key_article";
    public static final String KEY_COMMENTS = "key_comments";

    private Article mArticle;
    private NetworkArticleCommentResponse mNetworkArticleCommentResponse;

    public static CommentsGridFragment newInstance(Article article, NetworkArticleCommentResponse comments) {
        CommentsGridFragment fragment = new CommentsGridFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_ARTICLE, article);
        args.putSerializable(KEY_COMMENTS, comments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This must run first, because BaseFragment.onCreate sets mContext and isTablet, and
        // onCreateView and onPostCommentClick both read them.
        super.onCreate(savedInstanceState);
        // A fragment created without newInstance keeps both fields null. onCreateView reads the
        // response with no check, so it needs these arguments.
        if (getArguments() != null) {
            mArticle = (Article) getArguments().getSerializable(KEY_ARTICLE);
            mNetworkArticleCommentResponse = (NetworkArticleCommentResponse) getArguments().getSerializable(KEY_COMMENTS);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comments_grid, null);

        // CommentsActivity adds this fragment only when the response holds at least one comment.
        int numberOfColumns = mContext.getResources().getInteger(R.integer.grid_column_card);
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.grid_rv);
        recyclerView.setHasFixedSize(true);
        // The decoration gets the same column count as the GridLayoutManager. It splits the gaps
        // by position % spanCount, so a different count would put the gaps on the wrong columns.
        recyclerView.addItemDecoration(new SpacesItemDecoration(
                mContext.getResources().getDimensionPixelSize(R.dimen.hdx_half_standard_distance), numberOfColumns));
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, numberOfColumns));
        recyclerView.setAdapter(new CommentsAdapter(mContext, mNetworkArticleCommentResponse.articleCommentResponse.comments));

        v.findViewById(R.id.post_comment_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPostCommentClick();
            }
        });
        return v;
    }

    private void onPostCommentClick() {
        // isTablet comes from the R.bool.isTablet resource, so the layout qualifiers of the device
        // pick which form activity opens.
        Intent intent = new Intent(mContext, isTablet ? PostCommentTabletActivity.class : PostCommentSmartphoneActivity.class);
        // The literal has the same value as KEY_ARTICLE.
        intent.putExtra("key_article", mArticle);
        // The form is started through the activity instead of Fragment.startActivityForResult. The
        // support library would otherwise tag the request code with the fragment's index, and the
        // code would not reach the activity unchanged.
        getActivity().startActivityForResult(intent, ArticleDetailActivity.POST_COMMENT_REQ_CODE);
    }
}

/*
 * Shows a grid of comments, one card per Comment, with the author's name, the formatted date and
 * time, a rating image and the text. The constructor computes a column width once.
 * onBindViewHolder fills the four views of a holder, which the holder looks up a single time when
 * it is created.
 */
package it.solbenia.android.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.solbenia.android.R;
import it.solbenia.android.models.response.Comment;
import it.zenvolio.handroix.utils.HdxDateUtility;
import it.zenvolio.handroix.utils.HdxUiUtility;

import java.util.Date;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private Context mContext;

    private List<Comment> mData;
    private int mColumnWidth = 0;

    public CommentsAdapter(Context context, List<Comment> comments) {
        mContext = context;
        mData = comments;

        boolean boolTablet = context.getResources().getBoolean(R.bool.isTablet);
        // The column width is the screen width, minus the side menu on tablets, divided by the
        // grid column count. For example, 1200 px with a 300 px menu and 2 columns gives 450 px;
        // integer division drops any remainder.
        mColumnWidth = HdxUiUtility.getScreenWidth(mContext);

        if (boolTablet) {
            mColumnWidth = mColumnWidth - mContext.getResources().getDimensionPixelSize(R.dimen.sideMenuWidth);
        }
        mColumnWidth = mColumnWidth / mContext.getResources().getInteger(R.integer.grid_column_card);
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_comment_grid_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CommentsAdapter.ViewHolder holder, int position) {

        Comment item = mData.get(position);
        holder.position = position;
        holder.mCommentWriterTv.setText(item.nome);

        if (item.isAdmin) {
            // Admin comments use the primary color. Others are reset to the text color, which also
            // clears the admin color from a recycled holder.
            holder.mCommentWriterTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorPrimary));
        } else {
            holder.mCommentWriterTv.setTextColor(HdxUiUtility.getColor(mContext, R.color.colorText));
        }
        // The timestamp must be in yyyy-MM-dd HH:mm:ss form. The shown line is the "the" string,
        // the day/month/year date, the "at" string, then hours and minutes.
        Date date = HdxDateUtility.convertStringToDate(item.timestamp, "yyyy-MM-dd HH:mm:ss");
        String dateString = HdxDateUtility.convertDateToString(date, "dd/MM/yyyy");
        String timeString = HdxDateUtility.convertDateToString(date, "HH:mm");

        holder.mCommentDataTv.setText(mContext.getString(R.string.detail_comments_the) + " " + dateString + " " + mContext.getString(R.string.detail_comments_at) + " " + timeString);

        // voto must be non-null. Values 0 to 5 pick the matching small rating image. Any other
        // value sets nothing, so a recycled holder keeps its previous image.
        if (item.voto.equalsIgnoreCase("1")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_1));
        } else if (item.voto.equalsIgnoreCase("2")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_2));
        } else if (item.voto.equalsIgnoreCase("3")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_3));
        } else if (item.voto.equalsIgnoreCase("4")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_4));
        } else if (item.voto.equalsIgnoreCase("5")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_5));
        } else if (item.voto.equalsIgnoreCase("0")) {
            holder.mCommentRatingIv.setImageDrawable(HdxUiUtility.getDrawable(mContext, R.drawable.ic_rating_small_0));
        }
        holder.mCommentNoteTv.setText(item.testo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView mCommentWriterTv;
        TextView mCommentDataTv;
        ImageView mCommentRatingIv;
        TextView mCommentNoteTv;

        int position;

        public ViewHolder(View v) {
            super(v);
            // Views are found once here, so binding does no lookups.
            mCommentWriterTv = (TextView) v.findViewById(R.id.comment_writer_tv);
            mCommentDataTv = (TextView) v.findViewById(R.id.comment_data_tv);
            mCommentRatingIv = (ImageView) v.findViewById(R.id.comment_rating_iv);
            mCommentNoteTv = (TextView) v.findViewById(R.id.comment_note_tv);
        }
    }
}

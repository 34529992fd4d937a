/*
 * Binds comment models into card rows of a RecyclerView, each showing author name, avatar, text,
 * an optional date, a like or dislike icon, a spoiler cover, a subscriber badge and an admin icon.
 * onCreateViewHolder casts the context to DetailsActivity and keeps it, and the reply text's click
 * handler later uses that activity to open a reply dialog for the comment's video and comment ids.
 * Because holders are recycled, bindComment sets every view's visibility and content on each bind
 * rather than relying on the last bind. The context passed in must be a DetailsActivity, or the
 * cast throws ClassCastException when the first row is created.
 */
package app.list;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.melbero.movie.DetailsActivity;
import org.melbero.movie.R;
import org.melbero.movie.models.GetCommentsModel;
import org.melbero.movie.utils.MyAppClass;
import org.melbero.movie.utils.MessageDialog;
import org.melbero.movie.utils.PreferenceStore;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    /**
     * Held by reference, not copied, so changes to the caller's list show up in getItemCount and
     * in later binds.
     */
    private List<GetCommentsModel> comments;
    /**
     * Overwritten by each onCreateViewHolder call, so it refers only to the most recently created
     * holder.
     */
    CommentViewHolder holder;
    private Context context;
    View cardView;
    /**
     * Null until the first onCreateViewHolder call; the reply click handlers read it.
     */
    DetailsActivity detailsActivity;

    public CommentAdapter(Context context, List<GetCommentsModel> comments) {
        new ArrayList<>();
        this.comments = comments;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder commentViewHolder, int i) {

        bindComment(commentViewHolder, i);
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        detailsActivity = (DetailsActivity) context;
        cardView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_comment, viewGroup, false);
        CommentViewHolder viewHolder = new CommentViewHolder(cardView);
        this.holder = viewHolder;
        return viewHolder;
    }

    /**
     * Sets every view of a possibly recycled holder from the comment at position i, and replaces
     * the click listeners so they capture this bind's model and holder.
     */
    public void bindComment(final CommentViewHolder holder, int i) {

        final GetCommentsModel model = comments.get(i);

        // The reply-related value from getReplyId is shown, followed by a fixed suffix.
        holder.replyText.setText(model.getReplyId() + " پاسخ ");

        String user_name = model.getUserName();
        holder.nameText.setText(user_name);

        String comment = model.getComments();
        holder.commentText.setText(comment);


        // A comment with no date shows none, also in a recycled holder.
        if (model.getcomment_at() != null) {
            String comment_at = model.getcomment_at();
            holder.dateText.setText(comment_at);

        } else holder.dateText.setText("");

        PreferenceStore preferenceStore = new PreferenceStore(context);
        preferenceStore.getString("USER_COLUMN_USER_ID");

        // Calls equals on the flag, so getis_liked must be non-null: "0" shows the thumb-down
        // icon, "1" shows the thumb-up icon, and any other value hides the icon.
        if (model.getis_liked().equals("0")) {
            holder.likedIcon.setVisibility(View.VISIBLE);
            holder.likedIcon.setImageResource(R.drawable.thumb_down);
        } else {
            if (model.getis_liked().equals("1")) {
                holder.likedIcon.setVisibility(View.VISIBLE);
                holder.likedIcon.setImageResource(R.drawable.thumb_up);
            } else holder.likedIcon.setVisibility(View.GONE);
        }
        if (model.getspoil().equals("1")) {
            // A recycled holder's cover may have been faded out by an earlier reveal.
            holder.spoilLayout.setAlpha(1.0f);
            holder.spoilLayout.setVisibility(View.VISIBLE);
        } else holder.spoilLayout.setVisibility(View.GONE);
        // As with the like flag, getis_subscriber and getis_admin must be non-null, and only "1"
        // shows the badge or icon.
        if (model.getis_subscriber().equals("1")) {
            holder.subscriberBadge.setVisibility(View.VISIBLE);
        } else holder.subscriberBadge.setVisibility(View.GONE);

        holder.showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the spoiler cover to transparent over 500 ms and sets it GONE only when
                // the fade ends, so the comment stays covered during the animation.
                holder.spoilLayout.animate().alpha(0.0f).setDuration(500)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                holder.spoilLayout.setVisibility(View.GONE);
                            }
                        });
            }
        });

        if (model.getis_admin().equals("1")) {
            holder.verifiedIcon.setVisibility(View.VISIBLE);
        } else holder.verifiedIcon.setVisibility(View.GONE);

        holder.verifiedIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MessageDialog(context)
                        .show("ادمین تایید شده.");
            }
        });

        // Uses the application context, so Glide ties this load to the application lifecycle
        // rather than to the screen.
        Glide.with(MyAppClass.getAppContext()).load(model.getUserImgUrl())
                .into(holder.profileImage);

        holder.replyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A dialog is not opened on an activity that is already finishing.
                if (!detailsActivity.isFinishing()) {
                    detailsActivity.showCommentReplyDialog(model.getVideosId(), model.getCommentsId());
                }
            }
        });
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView profileImage;
        private TextView dateText;
        private TextView commentText;
        private TextView replyText;
        private ImageView verifiedIcon;
        RelativeLayout spoilLayout;
        Button showButton;
        private ImageView likedIcon;
        private ImageView subscriberBadge;

        public CommentViewHolder(View commentView) {
            super(commentView);
            nameText = commentView.findViewById(R.id.name);
            profileImage = commentView.findViewById(R.id.profile_img);
            dateText = commentView.findViewById(R.id.date);
            commentText = commentView.findViewById(R.id.comments);
            replyText = commentView.findViewById(R.id.tv_replay);
            verifiedIcon = commentView.findViewById(R.id.verified);
            spoilLayout = commentView.findViewById(R.id.spoil);
            showButton = commentView.findViewById(R.id.show);
            likedIcon = commentView.findViewById(R.id.liked_comment);
            subscriberBadge = commentView.findViewById(R.id.subscriber_badge);

        }
    }
}

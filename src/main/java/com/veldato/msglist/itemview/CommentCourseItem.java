/*
 * Shows one user comment on a course (author, time, text, pictures, score and replies) with like
 * and dislike counters the user can toggle. A vote tap is handled locally first: onClick snapshots
 * the counts and flags, updateVote changes them on screen and in the entity, and then the
 * CommentActionListener is told. callBackData restores that snapshot when the change has to be
 * undone. The clicked flag stops setMsg from repainting the vote icons from the entity's flags
 * once the user has voted on the same comment. A tap on the row itself asks the listener to start
 * a reply.
 */
package com.veldato.msglist.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.pic.PicListViewManager;
import com.common.util.NetworkUtils;
import com.common.util.ViewUtils;
import com.veldato.component.CircleImageView;
import com.veldato.component.CommentPicView;
import com.veldato.component.CommentReplyView2;
import com.veldato.component.ScoreView;
import com.veldato.controller.LoginController;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.listener.CommentActionListener;
import com.veldato.msglist.base.BaseItemView;
import com.dalbevio.R;

import java.util.List;

public class CommentCourseItem extends BaseItemView<PMyCommentEntity> implements View.OnClickListener {
    private final String logTag = "CommentCourseItem";
    private PMyCommentEntity comment;
    private CommentActionListener itemListener;
    private ImageView upImage, downImage, commentImage;
    private TextView upNumText, downNumText, timeText, contentText, userNameText, scoreText;
    private CircleImageView userIcon;
    private Context context;
    /**
     * Current vote state shown by the icons. updateVote flips these flags and initImage draws from
     * them.
     */
    private boolean upChecked;
    private boolean downChecked;
    private LinearLayout upLayout, downLayout;
    private CommentReplyView2 replyView;
    private View bottomLine;
    private CommentPicView picView;
    private RelativeLayout rootLayout;
    /**
     * Snapshot of the counts and flags, taken in onClick just before updateVote and read only by
     * callBackData. Before any tap they hold 0 and false.
     */
    private int savedUpNum, savedDownNum;
    private boolean savedUpChecked, savedDownChecked;
    private ScoreView scoreView;
    /**
     * Set by the first logged-in click. After that, and until a different comment is set, setMsg
     * still copies the entity's up/down flags but no longer redraws the icons from them.
     */
    private boolean clicked = false;

    public CommentCourseItem(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onInflate() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comment_course_item_layout, this, true);
        timeText = (TextView) this.findViewById(R.id.text_myComment_time);
        contentText = (TextView) this.findViewById(R.id.text_myComment_content);
        upNumText = (TextView) this.findViewById(R.id.text_up_num);
        downNumText = (TextView) this.findViewById(R.id.text_down_num);
        picView = (CommentPicView) this.findViewById(R.id.commentPic_course);
        userNameText = (TextView) this.findViewById(R.id.text_myComment_userName);
        userIcon = (CircleImageView) this.findViewById(R.id.icon_myComment);
        upImage = (ImageView) this.findViewById(R.id.img_up_course);
        downImage = (ImageView) this.findViewById(R.id.img_down_course);
        upLayout = (LinearLayout) this.findViewById(R.id.layout_course_up);
        upLayout.setOnClickListener(this);
        downLayout = (LinearLayout) this.findViewById(R.id.layout_course_down);
        downLayout.setOnClickListener(this);
        replyView = (CommentReplyView2) this.findViewById(R.id.comment_reply);
        bottomLine = this.findViewById(R.id.line_comment_bottom);
        rootLayout = (RelativeLayout) this.findViewById(R.id.rela_root);
        rootLayout.setOnClickListener(this);
        scoreView = (ScoreView) this.findViewById(R.id.comment_score);
        scoreText = (TextView) this.findViewById(R.id.txt_comment_score);
        commentImage = (ImageView)this.findViewById(R.id.img_comment);
        commentImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMsg(final PMyCommentEntity entity) {
        // This is a reference comparison: rebinding the same entity object keeps the clicked
        // state, and any other object clears it.
        if (entity != this.comment) {
            clicked = false;
        }
        this.comment = entity;
        String ctime = entity.ctime;
        timeText.setText(ctime);
        String content = entity.content;
        contentText.setText(content);
        String up_number = entity.num_up + "";
        upNumText.setText(up_number);
        String down_number = entity.num_down + "";
        downNumText.setText(down_number);
        String pic[] = entity.pic;
        String[] smallpic = entity.small_pic;
        // A null or zero-length pic array hides the picture strip.
        if (pic == null || pic.length <= 0) {
            picView.setVisibility(View.GONE);
        } else {
            picView.setVisibility(View.VISIBLE);
            picView.setData(pic, smallpic);
        }
        String user_name = entity.user_name;
        userNameText.setText(user_name);
        String picUrl = entity.user_pic;
        // Without an avatar URL a default icon is set, so a recycled row does not keep another
        // user's picture.
        if (!TextUtils.isEmpty(picUrl)) {
            PicListViewManager.getInstance().requestImg(userIcon,picUrl,logTag);
        } else {
            userIcon.setImageResource(R.drawable.myinfo_useric_notlogin);
        }
        float score = entity.score;
        scoreView.setData(score);
        // The score text appears only for positive scores; for example, 4.5 gives "4.5分".
        // scoreView receives the value either way.
        if(score <= 0){
            scoreText.setVisibility(View.GONE);
        }else{
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(score+"分");
        }

        upChecked = entity.up;
        downChecked = entity.down;
        if (!clicked) {
            initImage();
        }

        // A null or empty list hides the reply view; otherwise the list is passed with this row's
        // position.
        List replies = entity.replies;
        if (replies == null || replies.size() <= 0) {
            replyView.setVisibility(View.GONE);
        } else {
            replyView.setVisibility(View.VISIBLE);
            replyView.setData(replies, position);
        }

    }

    /* type: 1 up, 3 cancel up, 2 down, 4 cancel down */
    private void updateVote(int type) {
        // Without a network connection the counts and flags stay unchanged, yet onClick still
        // reports the vote and sets clicked.
        if (!NetworkUtils.isNetworkConnected()) return;
        // Like and cancel-like take the same path, because the current flags decide the change,
        // not the type. Example: up 5 and down 2 with dislike checked; a like tap moves down to 1
        // and up to 6, checks like and clears dislike.
        if (type == 3 || type == 1) {
            if (upChecked) {
                upNumText.setText((comment.num_up - 1) + "");
                comment.num_up = comment.num_up - 1;
                upChecked = !upChecked;
            } else if (downChecked) {
                downNumText.setText((comment.num_down - 1) + "");
                comment.num_down = comment.num_down - 1;
                upNumText.setText((comment.num_up + 1) + "");
                comment.num_up = comment.num_up + 1;
                upChecked = !upChecked;
                downChecked = !downChecked;
            } else {
                upNumText.setText((comment.num_up + 1) + "");
                comment.num_up = comment.num_up + 1;
                upChecked = !upChecked;
            }
            initImage();
        }

        // Mirror of the like branch: downChecked flips on every path, while upChecked flips only
        // when a like is being replaced. Example: up 6 and down 1 with like checked; a dislike tap
        // gives up 5 and down 2, with dislike checked.
        if (type == 4 || type == 2) {
            if (downChecked) {
                downNumText.setText((comment.num_down - 1) + "");
                comment.num_down = comment.num_down - 1;
            } else if (upChecked) {
                downNumText.setText((comment.num_down + 1) + "");
                comment.num_down = comment.num_down + 1;
                upNumText.setText((comment.num_up - 1) + "");
                comment.num_up = comment.num_up - 1;
                upChecked = !upChecked;
            } else {
                downNumText.setText((comment.num_down + 1) + "");
                comment.num_down = comment.num_down + 1;
            }
            downChecked = !downChecked;
            initImage();
        }
    }

    /**
     * Undoes the last vote tap by writing the snapshot from onClick back into the counters, the
     * flags, the entity and the icons. If it is called before any tap, both counts become 0.
     */
    public void callBackData() {
        upNumText.setText(savedUpNum + "");
        downNumText.setText(savedDownNum + "");
        downChecked = savedDownChecked;
        upChecked = savedUpChecked;
        if (comment != null) {
            comment.num_down = savedDownNum;
            comment.num_up = savedUpNum;
        }
        initImage();
    }

    @Override
    public PMyCommentEntity getMsg() {
        return comment;
    }

    /**
     * Draws both icons from upChecked and downChecked. It is called after every change to those
     * flags.
     */
    public void initImage() {
        if (upChecked) {
            upImage.setImageResource(R.drawable.zan_highlighted1);
        } else {
            upImage.setImageResource(R.drawable.zan_normal1);
        }

        if (downChecked) {
            downImage.setImageResource(R.drawable.cai_highlighted1);
        } else {
            downImage.setImageResource(R.drawable.cai_nomal1);
        }
    }

    /**
     * replyView is assigned in onInflate, so this must be called after inflation.
     */
    public void setItemListener(CommentActionListener itemListener) {
        this.itemListener = itemListener;
        replyView.setListener(itemListener);
    }

    @Override
    public void onClick(View v) {
        // Without a login no vote is made and clicked stays false, but the root-row check below
        // still runs.
        if (!LoginController.getInstance().isLogin()) {
            itemListener.noLogin();
        } else {
            if (v == upLayout) {
                if (itemListener != null) {
                    // The snapshot is taken before updateVote so that callBackData can return to
                    // exactly this state.
                    savedUpNum = comment.num_up;
                    savedDownNum = comment.num_down;
                    savedUpChecked = upChecked;
                    savedDownChecked = downChecked;
                    int id = comment.id;
                    // Type 3 (cancel) when the comment is already liked, otherwise 1. The listener
                    // receives that code along with the comment id and the row position.
                    int type = upChecked ? 3 : 1;
                    updateVote(type);
                    itemListener.upOrDownClick(id, type, position);
                }
            } else if (v == downLayout) {
                if (itemListener != null) {
                    savedUpNum = comment.num_up;
                    savedDownNum = comment.num_down;
                    savedUpChecked = upChecked;
                    savedDownChecked = downChecked;
                    int id = comment.id;
                    int type = downChecked ? 4 : 2;
                    updateVote(type);
                    itemListener.upOrDownClick(id, type, position);
                }
            }
            // Set for any logged-in tap, including a tap on the row itself, so later setMsg calls
            // with this entity stop redrawing the icons.
            clicked = true;
        }
        // Runs whether or not the user is logged in. It passes the author name, oid, otype, the
        // comment id as text and the position to replyItemClick.
        if (v == rootLayout) {
            ViewUtils.getRectBlock(this);
            String commentId = comment.oid;
            String userName = comment.user_name;
            int otype = comment.otype;
            itemListener.replyItemClick(userName, commentId, otype, comment.id + "", position,0);
        }
    }
}

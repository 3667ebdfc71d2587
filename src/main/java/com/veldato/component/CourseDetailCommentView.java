/*
 * Shows one course comment as a list row (time, text, up and down counts, pictures, author, avatar
 * and score) and lets a logged-in user vote it up or down. A vote tap first saves the current
 * counts and flags, then changes them on screen through updateVote, then sends the comment id, an
 * action code and the row position to the CommentActionListener. callBackData puts the saved
 * values back. setData binds either a stored comment (type 1) or a comment the logged-in user has
 * just posted (type 2). onClick and setData share the clicked flag, which decides whether setData
 * redraws the vote icons.
 */
package com.veldato.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.NetworkUtils;
import com.common.util.TimeUtils;
import com.common.pic.PicListViewManager;
import com.veldato.controller.LoginController;
import com.veldato.controller.ReportController;
import com.veldato.entity.PMyCommentEntity;
import com.veldato.entity.VCommentEntity;
import com.veldato.listener.CommentActionListener;
import com.dalbevio.R;

public class CourseDetailCommentView extends LinearLayout implements View.OnClickListener {

    private final String logTag = "CourseDetailCommentView";

    private TextView timeText;
    private TextView contentText;
    private TextView upNumText;
    private TextView downNumText;
    private CommentPicView picView;
    private TextView userNameText;
    private CircleImageView userIcon;
    private CommentActionListener listener;
    /**
     * Comment bound by the last type-1 setData; the vote code reads and changes its num_up and
     * num_down in place, so the shared entity object holds the new counts too.
     */
    private PMyCommentEntity entity;
    private CommentReplyView2 replyView;

    private ImageView upImage;
    private ImageView downImage;

    private LinearLayout upLayout;
    private LinearLayout downLayout;

    private RelativeLayout rootLayout;

    /**
     * List position from setData, passed back unchanged in every listener call.
     */
    private int position;

    /**
     * Current vote state of this row; setData loads it from entity.up and entity.down, and
     * updateVote flips it.
     */
    private boolean isUp;
    private boolean isDown;

    private boolean clicked = false;

    private Context context;

    private ScoreView scoreView;
    private TextView scoreText;

    private View bottomLine;

    public CourseDetailCommentView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CourseDetailCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.comment_course_item_layout, this, true); // binding to this

        timeText = (TextView) findViewById(R.id.text_myComment_time);
        contentText = (TextView) findViewById(R.id.text_myComment_content);
        upNumText = (TextView) findViewById(R.id.text_up_num);
        downNumText = (TextView) findViewById(R.id.text_down_num);

        picView = (CommentPicView) findViewById(R.id.commentPic_course);

        userNameText = (TextView) findViewById(R.id.text_myComment_userName);
        userIcon = (CircleImageView) findViewById(R.id.icon_myComment);

        upImage = (ImageView) findViewById(R.id.img_up_course);
        downImage = (ImageView) findViewById(R.id.img_down_course);

        upLayout = (LinearLayout) findViewById(R.id.layout_course_up);
        downLayout = (LinearLayout) findViewById(R.id.layout_course_down);

        upLayout.setOnClickListener(this);
        downLayout.setOnClickListener(this);

        replyView = (CommentReplyView2) findViewById(R.id.comment_reply);

        rootLayout = (RelativeLayout) findViewById(R.id.rela_root);

        rootLayout.setOnClickListener(this);

        scoreView = (ScoreView) findViewById(R.id.comment_score);
        scoreText = (TextView) findViewById(R.id.txt_comment_score);

        bottomLine = findViewById(R.id.line_comment_bottom);

    }

    /**
     * Snapshot taken just before each vote tap changes anything, so callBackData can restore the
     * earlier counts and flags; until the first tap it holds zeros and false.
     */
    private int savedUpNum;
    private int savedDownNum;
    private boolean savedIsUp;
    private boolean savedIsDown;

    /**
     * @param type 1:赞,2:踩
     */
    private void updateVote(int type){
        // Without a network connection, counts and icons stay as they are, but onClick still calls
        // the listener after this returns.
        if(!NetworkUtils.isNetworkConnected())return;

        // Up tap: an existing up vote is taken back; an existing down vote is moved to up (up=5,
        // down=2 gives up=6, down=1); otherwise up goes from 5 to 6.
        if (type == 1) {
            if (isUp) {
                upNumText.setText((entity.num_up - 1) + "");
                entity.num_up = entity.num_up - 1;
                isUp = !isUp;
            } else if (isDown) {
                downNumText.setText((entity.num_down - 1) + "");
                entity.num_down = entity.num_down - 1;
                upNumText.setText((entity.num_up + 1) + "");
                entity.num_up = entity.num_up + 1;
                isUp = !isUp;
                isDown = !isDown;
            } else {
                upNumText.setText((entity.num_up + 1) + "");
                entity.num_up = entity.num_up + 1;
                isUp = !isUp;
            }
            initImage();
        }
        // Down tap: isDown always flips at the end; an existing up vote is cleared and moved to
        // down (up=5, down=2 gives up=4, down=3).
        if (type == 2) {
            if (isDown) {
                downNumText.setText((entity.num_down - 1) + "");
                entity.num_down = entity.num_down - 1;
            }
            else if(isUp) {
                downNumText.setText((entity.num_down + 1) + "");
                entity.num_down = entity.num_down + 1;
                upNumText.setText((entity.num_up - 1) + "");
                entity.num_up = entity.num_up - 1;
                isUp = !isUp;
            }
            else {
                downNumText.setText((entity.num_down + 1) + "");
                entity.num_down = entity.num_down + 1;
            }
            isDown = !isDown;
            initImage();
        }
    }

    /**
     * Restores the snapshot from the last vote tap, undoing what updateVote showed; with no bound
     * entity only the texts and flags are reset and the icons are not redrawn.
     */
    public void callBackData(){
        upNumText.setText(savedUpNum+"");
        downNumText.setText(savedDownNum + "");
        isDown = savedIsDown;
        isUp = savedIsUp;
        if(entity != null) {
            entity.num_down = savedDownNum;
            entity.num_up = savedUpNum;
            initImage();
        }
    }

    /**
     * Draws the highlighted or normal up and down icons from isUp and isDown; nothing else changes
     * the icons.
     */
    public void initImage() {
        if (isUp) {
            upImage.setImageResource(R.drawable.zan_highlighted1);
        } else {
            upImage.setImageResource(R.drawable.zan_normal1);
        }

        if (isDown) {
            downImage.setImageResource(R.drawable.cai_highlighted1);
        } else {
            downImage.setImageResource(R.drawable.cai_nomal1);
        }
    }

    @Override
    public void onClick(View v) {

        // A user who is not logged in gets only noLogin; no vote is counted and clicked stays
        // unchanged.
        if (!LoginController.getInstance().isLogin()) {
            listener.noLogin();
        } else {
            if (v == upLayout) {
                ReportController.getInstance().onEvent("ecourseDetailCommentUp", entity.id);
                if (null != listener) {
                    // Saved before updateVote runs, because updateVote changes these values.
                    savedUpNum = entity.num_up;
                    savedDownNum = entity.num_down;
                    savedIsUp = isUp;
                    savedIsDown = isDown;
                    int id = entity.id;
                    // The code is picked before updateVote flips isUp: 1 adds an up vote and 3
                    // takes an existing one back.
                    int type = (isUp) ? 3 : 1;
                    updateVote(1);
                    listener.upOrDownClick(id,type,position);
                }
            } else if (v == downLayout) {
                ReportController.getInstance().onEvent("ecourseDetailCommentDown", entity.id);
                if (null != listener) {
                    savedUpNum = entity.num_up;
                    savedDownNum = entity.num_down;
                    savedIsUp = isUp;
                    savedIsDown = isDown;
                    int id = entity.id;
                    // Same rule for down votes: 2 adds one and 4 takes an existing one back.
                    int type = (isDown) ? 4 : 2;
                    updateVote(2);
                    listener.upOrDownClick(id, type, position);
                }
            }
            // Set on any click while logged in and cleared when setData binds a different comment.
            // Until then, setData does not redraw the vote icons, so they keep the state from the last tap.
            this.clicked = true;
        }

        // A tap on the row body asks the listener to open a reply to this comment, whether or not
        // the user is logged in; the last argument is always 0.
        if (v == rootLayout && entity != null) {
            listener.replyItemClick(entity.user_name, entity.oid, entity.otype, entity.id + "", position, 0);
        }

    }

    /**
     * Binds a row; only data.type 1 and 2 are handled, so any other type leaves the row showing
     * the previous data.
     */
    public void setData(VCommentEntity data, int pos) {
        if (data.type == 1) {
            this.position = pos;
            PMyCommentEntity entity = data.mEntity;
            // Compares object references, so a different comment object clears clicked even if it
            // has the same id.
            if (this.entity != entity) {
                this.clicked = false;
            }
            this.entity = entity;

            String ctime = entity.ctime;
            timeText.setText(ctime);

            String content = entity.content;
            contentText.setText(content);

            String upNum = "" + entity.num_up;
            upNumText.setText(upNum);

            String downNum = "" + entity.num_down;
            downNumText.setText(downNum);

            String[] pictures = entity.pic;
            String[] small_pictures = entity.small_pic;

            if (pictures != null && pictures.length > 0) {
                picView.setVisibility(View.VISIBLE);
                picView.setData(pictures, small_pictures);
            } else {
                picView.setVisibility(View.GONE);
            }

            String userName = entity.user_name;
            userNameText.setText(userName);

            String head_pic = entity.user_pic;
            if (!TextUtils.isEmpty(head_pic)) {
                PicListViewManager.getInstance().requestImg(userIcon, head_pic, logTag);
            } else {
                userIcon.setImageResource(R.drawable.myinfo_useric_notlogin);
            }

            // The flags always come from the entity, even when the icons below are not redrawn.
            isUp = entity.up;
            isDown = entity.down;

            if (!clicked) {
                initImage();
            }

            replyView.setVisibility(View.GONE);

            float score = entity.score;
            scoreView.setData(score);

            // A score of 0 or less hides the text; 4.5 shows "4.5分". scoreView gets the score
            // either way.
            if (score<= 0) {
                scoreText.setVisibility(View.GONE);
            } else{
                scoreText.setVisibility(View.VISIBLE);
                scoreText.setText(score+"分");
            }

        } else if (data.type == 2) {
            // A comment the user just posted: the text comes from the data, the time is now, and
            // the name and avatar come from the login info. Counts, pictures, icons, score, entity
            // and position keep their earlier values.
            String content = data.vEntity.content;
            contentText.setText(content);

            String time = TimeUtils.getCurrentTime(System.currentTimeMillis());
            timeText.setText(time);

            String userName = LoginController.getInstance().getLoginInfo().username;
            userNameText.setText(userName);

            String head_pic = LoginController.getInstance().getLoginInfo().head_pic;
            PicListViewManager.getInstance().requestImg(userIcon, head_pic, logTag);
        }


    }

    /**
     * Must be set before any tap, since onClick calls the listener on the login and row paths
     * without a null check; it is also passed to the reply view.
     */
    public void setItemListener(CommentActionListener listener) {
        this.listener = listener;
        replyView.setListener(listener);
    }

}

/*
 * Shows a full-size loading dialog with an endlessly rotating image and an optional tips line. The
 * inflater is fetched in the constructors through setupDialog, the views are built in onCreate,
 * and setMyTips fills the tips text once those views exist.
 */
package com.veldato.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbevio.R;

public class LoadingDialog extends Dialog {

    private TextView tipsText;
    private LayoutInflater inflater = null;

    public LoadingDialog(Context context) {
        super(context);

        setupDialog();
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);

        setupDialog();
    }


    private void setupDialog() {
        inflater = ( LayoutInflater )getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_loading, null);

        ImageView loadingImg = (ImageView) v.findViewById(R.id.loading_img);
        tipsText = (TextView) v.findViewById(R.id.load_tips);

        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.loading_anim_rotate);
        // Forcing INFINITE keeps the spin going whatever repeat count the animation resource sets.
        anim.setRepeatCount(Animation.INFINITE);
        loadingImg.startAnimation(anim);

        setContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * tipsText is null until onCreate runs, so a call before the dialog is shown or created is
     * silently ignored; otherwise the text is also made visible.
     */
    public void setMyTips(String txt) {
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
            tipsText.setText(txt);
        }
    }
}

/*
 * Stand-in for the jiecao video player (fm.jiecao.jcvideoplayer_lib): the served 5.5.4 needs the
 * old support library. The player with a thumbnail, shown over the video until playing starts and
 * again once the player is released; a tap on it starts the video.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class JCVideoPlayerStandard extends JCVideoPlayer {

    public ImageView thumbImageView;

    public JCVideoPlayerStandard(Context context) {
        this(context, null);
    }

    public JCVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        });
        // Between the video and the start button.
        addView(thumbImageView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    @Override
    protected void showState() {
        super.showState();
        if (thumbImageView != null) {
            thumbImageView.setVisibility(currentState == STATE_NORMAL ? VISIBLE : INVISIBLE);
        }
    }
}

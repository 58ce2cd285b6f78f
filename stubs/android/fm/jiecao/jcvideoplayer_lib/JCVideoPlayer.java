/*
 * Stand-in for the jiecao video player (fm.jiecao.jcvideoplayer_lib): the served 5.5.4 needs the
 * old support library. A FrameLayout that plays its url in an Android VideoView. Its start button
 * (tag "start") starts, pauses and resumes, telling the JCUserAction; one player plays at a time,
 * and releaseAllVideos stops it. No full screen.
 */
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.VideoView;

public abstract class JCVideoPlayer extends FrameLayout {

    protected static final int STATE_NORMAL = 0;
    protected static final int STATE_PLAYING = 1;
    protected static final int STATE_PAUSE = 2;

    private static JCUserAction jcUserAction;
    private static JCVideoPlayer playingPlayer;

    private final VideoView videoView;
    private final ImageButton startButton;
    protected int currentState = STATE_NORMAL;
    private String url;
    private int screen;
    private Object[] objects;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                release();
                return true;
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        startButton = new ImageButton(context);
        startButton.setTag("start");
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStart();
            }
        });
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState();
    }

    public static void setJcUserAction(JCUserAction userAction) {
        jcUserAction = userAction;
    }

    /** Stops the player that is playing or paused, if any, and shows it as before it started. */
    public static void releaseAllVideos() {
        if (playingPlayer != null) {
            playingPlayer.release();
        }
    }

    /** Sets what this player plays; objects[0] is the title. */
    public boolean setUp(String url, int screen, Object... objects) {
        if (playingPlayer == this) {
            release();
        }
        this.url = url;
        this.screen = screen;
        this.objects = objects;
        return true;
    }

    protected void onClickStart() {
        if (currentState == STATE_NORMAL) {
            if (url == null || url.isEmpty()) {
                return;
            }
            releaseAllVideos();
            playingPlayer = this;
            onEvent(JCUserAction.ON_CLICK_START_ICON);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
            currentState = STATE_PLAYING;
        } else if (currentState == STATE_PLAYING) {
            videoView.pause();
            onEvent(JCUserAction.ON_CLICK_PAUSE);
            currentState = STATE_PAUSE;
        } else {
            videoView.start();
            onEvent(JCUserAction.ON_CLICK_RESUME);
            currentState = STATE_PLAYING;
        }
        showState();
    }

    private void release() {
        videoView.stopPlayback();
        currentState = STATE_NORMAL;
        if (playingPlayer == this) {
            playingPlayer = null;
        }
        showState();
    }

    private void onEvent(int type) {
        if (jcUserAction != null) {
            jcUserAction.onEvent(type, url, screen, objects);
        }
    }

    /** Shows the current state: the start button's icon, and whatever a subclass shows. */
    protected void showState() {
        boolean playing = currentState == STATE_PLAYING;
        startButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        startButton.setContentDescription(playing ? "暂停" : "播放");
    }
}

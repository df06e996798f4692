/*
 * Floating voice dictation panel that switches between recording, converting and recorded layouts.
 * It uses the right button's label as its state: finish while recording, send once text is
 * present, and retry after a failure. onClick compares that label text to decide what to do, so
 * the label strings double as state keys. dictateListener feeds engine events in through
 * DictateListenerAdapter, and the text reaches VoiceDictateHolder.listener only on send. Child
 * views are bound in onPrepare, which must run before the state methods, since they use
 * rightButton, contentText and progressBar directly.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VoiceDictateHolder;

public class VoiceDictateFloatView extends BaseFloat implements View.OnClickListener {

    TextView contentText;
    ProgressBar progressBar;// 录音动画
    private ImageView convertingIcon;// 转换中图标
    TextView timeText;// 计时
    // content layout
    private RelativeLayout recordingLayout;// 录制布局
    private LinearLayout recordedLayout;// 录制后布局
    private LinearLayout convertingLayout;// 转换中布局
    // button
    private TextView leftButton;
    private TextView rightButton;
    private String finishLabel = "说完了";
    private String sendLabel = "发送";
    private String retryLabel = "重试";
    // timer
    private CountDownTimer timer;
    /**
     * Reset to 0 by resetTimer and by the adapter on each result.
     */
    int progressValue = 0;
    /**
     * With 50 ms ticks the countdown runs 5500 / 50 = 110 ticks.
     */
    private int timerDuration = 5500;// 5S+1个过度的0.5s
    private int timerInterval = 50;
    // content text
    String errorMessage = "转换失败，请重试";
    OnVoiceDictateListener dictateListener = new DictateListenerAdapter(this);
    private Activity activity2;

    public VoiceDictateFloatView(Activity activity) {
        super(activity);
        Log.d("Bloc.VoiceFloatView", "VoiceDictateFloatView");
        this.activity2 = activity;
        // A countdown starts as soon as the panel is built, before it is on screen; the later call
        // from addToWindow does nothing while this timer still exists.
        startTimer();
    }

    /**
     * 内容视图可见性
     */
    void setLayoutVisibility(int recordingVisibility,
                            int recordedVisibility,
                            int convertingVisibility) {
        Log.d("Bloc.VoiceFloatView", "setLlytVisibility");
        if (recordingLayout != null) {
            recordingLayout.setVisibility(recordingVisibility);
        }
        if (recordedLayout != null) {
            recordedLayout.setVisibility(recordedVisibility);
        }
        if (convertingLayout != null) {
            convertingLayout.setVisibility(convertingVisibility);
        }
    }

    /**
     * 重置右按钮状态
     */
    private void resetRightButton() {
        rightButton.setTextColor(Color.parseColor("#ffffff"));
        rightButton.setText(finishLabel);
        rightButton.setEnabled(true);
    }

    /**
     * 设置重试状态
     */
    final void setRetryState() {
        Log.d("Bloc.VoiceFloatView", "setRetryState");
        // Once retry is showing, later calls neither recolor the button nor replace the error
        // text.
        if (rightButton.getText().equals(retryLabel)) {
            return;
        }
        rightButton.setText(retryLabel);
        rightButton.setEnabled(true);// right button是否可用
        rightButton.setTextColor(Color.parseColor("#dbbc16"));
        contentText.setText(errorMessage);// 内容显示错误提示语
        setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);// 录制后布局可见
    }

    /**
     * 设置转换中的状态
     */
    final void setConvertingState() {
        Log.d("Bloc.VoiceFloatView", "setConvertingState");
        // Converting never overrides a retry already showing, so an error that arrives before end
        // of speech keeps the retry prompt.
        if (rightButton.getText().equals(retryLabel)) {
            return;
        }
        rightButton.setEnabled(false);
        rightButton.setTextColor(Color.GRAY);
        setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE);
        startRotateAnimation();
    }

    /**
     * 设置发送状态
     */
    final void setSendState() {
        Log.d("Bloc.VoiceFloatView", "setSendState");
        rightButton.setText(sendLabel);
        rightButton.setEnabled(true);
        rightButton.setTextColor(Color.parseColor("#dbbc16"));
        setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE);
        // Stops the countdown once the text is ready to send.
        resetTimer();
    }

    /**
     * 启动计时器
     */
    private void startTimer() {
        try {
            // Only one timer exists at a time: a call while a timer is set is ignored, so
            // resetTimer must run before a fresh countdown can start.
            if (timer == null) {
                timer = new DictateCountDownTimer(this, timerDuration, timerInterval);
                timer.start();
            }
        } catch (Exception e) {
            // On failure the field is left null, so the next call can try again.
            timer = null;
        }
    }

    /**
     * 停止并重置计时器
     */
    final void resetTimer() {
        try {
            Log.d("Bloc.VoiceFloatView", "resetTimer");
            progressValue = 0;
            progressBar.setProgress(0);// 重置进度条位置 0
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            timer = null;
        }
    }

    @Override
    protected void onPrepare() {
        Log.d("Bloc.VoiceFloatView", "initView");
        //layout
        recordedLayout = (LinearLayout) findView(R.id.ll_recorded);
        recordingLayout = (RelativeLayout) findView(R.id.rl_recording);
        convertingLayout = (LinearLayout) findView(R.id.ll_record_converting);
        //录音动画
        progressBar = (ProgressBar) findView(R.id.pb_recording);
        contentText = (TextView) findView(R.id.tv_content);//内容TextView
        contentText.setText("");
        //button
        leftButton = (TextView) findView(R.id.tv_left);
        rightButton = (TextView) findView(R.id.tv_right);
        timeText = (TextView) findView(R.id.tv_time);
        convertingIcon = (ImageView) findView(R.id.iv_converting);
        // set listener
        setClickListener(leftButton, this);
        setClickListener(rightButton, this);

        // reset right button state
        resetRightButton();
        // Child views are bound and the right button reset before handing over to the base class.
        super.onPrepare();
    }

    @Override
    View createView() {
        Log.d("Bloc.VoiceFloatView", "getShowView");
        View view = View.inflate(activity2,
                ResUtils.id(activity2, R.layout.bloc_voice_dictate_float_view), null);
        return view;
    }

    @Override
    public void addToWindow() {
        Log.d("Bloc.VoiceFloatView", "show");
        super.addToWindow();
        //初始显示录音动画
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
        progressBar.setProgress(0);// 重置进度 0
        startTimer();
    }

    @Override
    public void removeFromWindow() {
        try {
            super.removeFromWindow();
            Log.d("Bloc.VoiceFloatView", "hide");
            contentText.setText("");
            resetRightButton();
            // Text, button label and timer go back to their start values, so the next addToWindow
            // begins a fresh recording.
            resetTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始旋转动画
     */
    public void startRotateAnimation() {
        Animation animation = AnimationUtils.loadAnimation(activity2, ResUtils.id(activity2, R.anim.bloc_voice_dictate_rotate));
        // A linear interpolator keeps the converting icon turning at a constant speed.
        animation.setInterpolator(new LinearInterpolator());
        if (animation != null) {
            convertingIcon.startAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        Log.d("Bloc.VoiceFloatView", "onClick");
        if (v.getId() == ResUtils.id(activity2, R.id.tv_left)) {// close
            // Close dismisses the panel without telling the holder listener.
            removeFromWindow();
        } else if (v.getId() == ResUtils.id(activity2, R.id.tv_right)) {
            String rightText = rightButton.getText().toString();
            if (rightText.equals(finishLabel)) {// finish录制完成点击按钮
                // Stops the countdown early and waits in the converting layout for the engine's
                // result.
                resetTimer();
                setConvertingState();
            } else if (rightText.equals(sendLabel)) {// send
                // 发送文本，如果没有识别到语音，让用户发送重试
                if (TextUtils.isEmpty(contentText.getText())) {
                    setRetryState();
                } else {
                    // Trimmed text goes to the holder listener, then the panel closes and resets.
                    String result = contentText.getText().toString().trim();//发送给调用者
                    if (VoiceDictateHolder.listener != null) {
                        VoiceDictateHolder.listener.onResult(result);
                    }
                    removeFromWindow();
                }
            } else if (rightText.equals(retryLabel)) {// retry录制后转换异常时变为retry
                // Retry restarts recording in place: it clears the text, shows the recording
                // layout, starts a new countdown and restores the finish label.
                contentText.setText("");
                setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
                progressBar.setProgress(0);
                startTimer();
                resetRightButton();
            }
        }
    }
}

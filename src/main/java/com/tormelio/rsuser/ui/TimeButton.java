/*
 * A verification-code button. It keeps the real click listener for itself, and setOnClickListener
 * only stores the caller's listener, so each click runs that listener first and then calls
 * startCountDown if countDownOnClick is true. The countdown disables the button, and a main-thread
 * Runnable lowers secondsLeft once a second until stopCountDown restores the remembered text.
 */
package com.tormelio.rsuser.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 发送验证码的倒计时按钮：点击后先执行外部设置的点击监听，若 countDownOnClick 为 true 则开始 60 秒倒计时，
 * 倒计时期间不可点击，结束后恢复原来的文字。
 */
public class TimeButton extends Button {
    private static final int TOTAL_SECONDS = 60;
    private static final String DEFAULT_TEXT = "发送验证码";

    /**
     * Stays as set for all later clicks; it is not reset after each click.
     */
    private boolean countDownOnClick = true;
    private View.OnClickListener externalListener;
    private CharSequence originalText;
    private int secondsLeft;
    private final Handler handler = new Handler();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the button shows 59 after one second and reaches 0 after sixty
            // seconds, at which point it restores the text instead of showing 0.
            secondsLeft--;
            if (secondsLeft > 0) {
                setText(secondsLeft + "秒");
                handler.postDelayed(this, 1000);
            } else {
                stopCountDown();
            }
        }
    };

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Captures the XML text once. Text set later from outside is not remembered, and the end
        // of a countdown restores this value.
        originalText = TextUtils.isEmpty(getText()) ? DEFAULT_TEXT : getText();
        if (TextUtils.isEmpty(getText())) {
            setText(DEFAULT_TEXT);
        }
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (externalListener != null) {
                    externalListener.onClick(v);
                }
                if (countDownOnClick) {
                    startCountDown();
                }
            }
        });
    }

    /**
     * 本次点击是否开始倒计时（在外部点击监听里设置）
     */
    public void setCountDownOnClick(boolean countDownOnClick) {
        this.countDownOnClick = countDownOnClick;
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        externalListener = l;
    }

    private void startCountDown() {
        // Removing first means a second start restarts from 60 instead of running two ticks at
        // once.
        handler.removeCallbacks(tick);
        secondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        setText(secondsLeft + "秒");
        handler.postDelayed(tick, 1000);
    }

    private void stopCountDown() {
        handler.removeCallbacks(tick);
        secondsLeft = 0;
        setText(originalText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ending the countdown on detach removes the pending tick, so no Runnable keeps posting
        // for a button that has left the window.
        if (secondsLeft > 0) {
            stopCountDown();
        }
    }
}

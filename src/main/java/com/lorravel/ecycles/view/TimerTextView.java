/*
 * A countdown view for a code-request button: setTimes loads the starting seconds, and
 * startCountdown ticks them down once a second, showing prefix, count and suffix, then restores
 * the idle text at zero. A java.util.Timer fires on its own thread, and each tick is posted to a
 * Handler, so the tick code touches remainingSeconds and the TextView on the view's thread. The
 * running flag blocks a second countdown, and calling startCountdown while one runs shows a toast
 * instead.
 */
package com.lorravel.ecycles.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorravel.ecycles.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimerTextView extends LinearLayout {
    private TextView timeText;
    private Timer timer;
    private int remainingSeconds;
    private Context context;
    /**
     * True from startCountdown until the tick that reads zero.
     */
    private boolean running = false;
    private String idleText = "Get code";
    private String prefix = "";
    private String suffix = "s";
    private final String timeKey = "time";
    private final String ctimeKey = "ctime";

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public TimerTextView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    public void initView(Context context) {
        // The layout is inflated without a parent, so its root size attributes are dropped and
        // addView applies LinearLayout's default parameters.
        View layout = LayoutInflater.from(context).inflate(R.layout.include_timer, null);
        timeText = layout.findViewById(R.id.tv_seconds);
        addView(layout);
    }

    /*倒计时是否在运行*/
    public boolean isRunning() {
        return running;
    }

    public void setRun(boolean running) {
        this.running = running;
    }

    public void startCountdown() {

        if(!isRunning()){
            running = true;
            setRun(running);
            // The text stops taking focus while counting and takes it again at zero.
            timeText.setFocusable(false);
            timeText.setTextColor(getResources().getColor(R.color.color_FF31BCD4));
            // Each countdown gets a new Timer, because the previous one is cancelled and cleared
            // at zero.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                               @Override
                               public void run() {
                                   // The TimerTask runs on the Timer's background thread, so its
                                   // UI work is posted to handler.
                                   handler.post(new Runnable() {
                                       @Override
                                       public void run() {
                                           // Each tick shows the value and then decrements it, so
                                           // setTimes(60) shows 60 at 0.1 s and 59 a second later.
                                           // The idle text appears on the tick that reads 0, about
                                           // 60.1 s in.
                                           if (remainingSeconds == 0) {
                                               running = false;
                                               setRun(running);
                                               timeText.setTextColor(getResources().getColor(R.color.color_FF31BCD4));
                                               timeText.setFocusable(true);
                                               timeText.setText(idleText);
                                               // Cancelling and clearing the timer ends the ticks.
                                               // remainingSeconds still drops to -1 afterwards, so
                                               // setTimes needs to run again before the next
                                               // countdown.
                                               if (timer != null) {
                                                   timer.cancel();
                                                   timer = null;
                                               }
                                           } else if (remainingSeconds > 0) {
                                               // Puts the count between prefix and suffix, so 9
                                               // becomes 9s with the default affixes.
                                               timeText.setText(remainingSeconds < 10 ? prefix + remainingSeconds + suffix : prefix + remainingSeconds + suffix);
                                           } else {
                                               // A negative count stops the timer without restoring
                                               // the idle text.
                                               timer.cancel();
                                           }
                                           remainingSeconds--;
                                       }
                                   });
                               }
                           },
                    100,
                    1000
            );
        }else {
            // Shows a long toast instead of restarting while a countdown is running.
            Toast.makeText(context,"\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The Handler is created during construction, so it binds to the looper of the thread that
     * builds the view.
     */
    private Handler handler = new Handler() {
    };

    /**
     * Shows the starting number at once, and the first tick then shows the same number again
     * before counting down.
     */
    public void setTimes(Integer times) {
        timeText.setText(prefix + times + suffix);
        remainingSeconds = times;
    }

}

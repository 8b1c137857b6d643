/*
 * Turns reports of launch steps into two numbers for a ProgressListener: the real progress and a
 * smoothed display progress. When the host config is enabled, the constructor animates the display
 * toward a random start of 20 to 29 over 500 ms, then a 400 ms timer creeps it upward on its own.
 * submitProgress raises the real value, and dispatchProgress reconciles both values and notifies
 * only on change. complete marks the flow finished once, stops the timer and animator and hands
 * over the result; release stops the timer and pending posts and drops the listener.
 */
package app.progress;

import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

import executor.BackgroundExecutor;
import launch.LaunchContext;
import app.logging.AppLogger;

import com.quavivel.android.sdk.platform.api.core.JoliResult;
import com.quavivel.android.sdk.platform.biz.launch.LaunchProgress;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 进度协调器
 * 负责管理启动过程中的进度更新和平滑过渡
 */
public class ProgressCoordinator {
    private static final String TAG = "ProgressCoordinator";
    /**
     * 真实进度
     */
    private int realProgress = 0;
    /**
     * 最后的父进度
     */
    private int lastBaseProgress = 0;
    /**
     * 最后的子进度
     */
    private int lastSubProgress = 0;
    /**
     * Set once by complete; from then on submitProgress drops reports and later complete calls
     * deliver no result.
     */
    private final AtomicBoolean completed = new AtomicBoolean(false);
    /**
     * Main-looper handler used only to start the timer after the intro animation; release clears
     * everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 开始的进度/底线进度
     */
    private final int startProgress;
    /**
     * 计时器
     */
    private CountDownTimer countDownTimer;

    /**
     * 当前在ui显示的进度
     */
    private int displayProgress = 0;

    /**
     * 上次执行显示进度的UI更新
     */
    private int lastSentProgress = 0;
    /**
     * 上次触发的真实进度
     */
    private int lastTriggeredProgress = 0;

    /**
     * Supplies the enabled flag that decides whether fake progress runs, and the tag used in
     * submitProgress logging.
     */
    private final LaunchContext host;
    /**
     * Cleared by release, after which progress is still computed but no longer delivered.
     */
    private ProgressListener listener;
    /**
     * Stays null when the config is disabled.
     */
    private ValueAnimator animator;


    public interface ProgressListener {
        /**
         * 进度更新
         *
         * @param realProgress    真实的进度
         * @param currentProgress 此时显示的进度
         */
        void onProgress(int realProgress, int currentProgress);

        void onResult(JoliResult result);
    }

    /**
     * With the config disabled no timer or animator exists, so the display only follows real
     * progress and stays 0 until a report exceeds startProgress, e.g. with start 24, real 20 gives
     * onProgress(20, 0) and real 30 gives onProgress(30, 30).
     */
    public ProgressCoordinator(LaunchContext host, ProgressListener listener) {
        this.host = host;
        this.listener = listener;
        // 起始进度设定为20-30之间的随机数
        this.startProgress = (int) (20 + Math.random() * 10);

        if (host.config.isEnabled()) {
            // 创建虚拟进度计时器 取1000秒的目的就是一直模拟，需要通过 complete,release 方法取消
            this.countDownTimer = new CountDownTimer(1000000L, 400) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (displayProgress < 80) {
                        // 低于80的区间 模拟移动，显示进度领先真实进度越多，增长越慢
                        if ((displayProgress - realProgress) > 15) {
                            // At 400 ms per tick a 30% chance averages about 0.75 points per
                            // second, against 2.5 per second when the lead is 8 or less.
                            if (Math.random() < 0.3) {
                                displayProgress++;
                            }
                        } else if ((displayProgress - realProgress) > 8) {
                            if (Math.random() < 0.5) {
                                displayProgress++;
                            }
                        } else {
                            displayProgress++;
                        }
                    } else {
                        if (displayProgress <= 90) {
                            // 80～90区间 以较低概率增长，超过90则停止计时器
                            if (Math.random() < 0.25) {
                                displayProgress++;
                            }
                        } else {
                            // Only this timer stops and the field stays non-null; since 90 can
                            // still step to 91, ticks never push the display beyond 91.
                            cancel();
                        }
                    }
                    // Runs on the cancelling tick too, so real progress can still overtake the
                    // display here.
                    dispatchProgress();
                }

                @Override
                public void onFinish() {

                }
            };

            // With a single value the animator runs toward startProgress over 500 ms; each frame
            // overwrites displayProgress, and dispatchProgress lifts it back to lastSentProgress
            // if the frame would go lower.
            animator = ValueAnimator.ofInt(startProgress);
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    int animatedValue = (int) animator.getAnimatedValue();
                    displayProgress = animatedValue;
                    dispatchProgress();
                    AppLogger.info(TAG, "update mCurrentShowingProgress by anim:" + animatedValue);
                }
            });
            animator.start();
            // 计时器延迟500ms启动，等待起始动画结束
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 计时器可能已在 complete 中被置空
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    } else {
                        AppLogger.warn(TAG, "mCountDownTimer is null");
                    }
                }
            }, 500);
        }

    }

    /**
     * Reconciles display and real progress and notifies the listener; called from timer ticks,
     * animator frames and submitProgress.
     */
    private void dispatchProgress() {
        // Real progress only overrides the display once it passes the start floor, so low early
        // reports do not cut into the intro animation.
        if (realProgress > startProgress) {
            if (displayProgress < realProgress) {
                // 则直接扔进度给他
                displayProgress = realProgress;
            }
        }

        // Keeps the shown value from moving backwards, e.g. an animator frame of 12 after 18 was
        // sent is raised back to 18.
        if (lastSentProgress > displayProgress) {
            displayProgress = lastSentProgress;
        }
        // Notifies only when either value changed since the last notification, so ticks without
        // movement stay silent; the last-sent values update even when no listener is set.
        if (lastTriggeredProgress != realProgress || lastSentProgress != displayProgress) {
            AppLogger.info(TAG, "triggering progress real:" + realProgress + ",fake:" + displayProgress);
            if (listener != null) {
                listener.onProgress(realProgress, displayProgress);
            }
            lastSentProgress = displayProgress;
            lastTriggeredProgress = realProgress;
        }
    }

    /**
     * 计算进度值
     *
     * @param launchProgress 进度类型，用于计算
     * @param subProgress    子进度（0-100）
     * @return 计算后的进度值
     */
    private static int computeDisplayProgress(LaunchProgress launchProgress, int subProgress) {
        // For the three load-start steps, subProgress interpolates linearly toward the matching
        // end step with integer truncation, e.g. a start at 40 and end at 60 with subProgress 33
        // gives 40 + 20*33/100 = 46; every other step returns its own progress and ignores
        // subProgress.
        int realProgress = launchProgress.getProgress();

        if (launchProgress == LaunchProgress.PKG_HEAD_LOAD_START) {
            realProgress += (LaunchProgress.PKG_HEAD_LOAD_COMPLETE.getProgress() - launchProgress.getProgress()) * subProgress / 100;
        }
        if (launchProgress == LaunchProgress.PKG_ENTRY_FILE_LOAD_START) {
            realProgress += (LaunchProgress.PKG_ENTRY_FILE_LOAD_END.getProgress() - launchProgress.getProgress()) * subProgress / 100;
        }
        if (launchProgress == LaunchProgress.CP_LOAD_START) {
            realProgress += (LaunchProgress.CP_LOAD_END.getProgress() - launchProgress.getProgress()) * subProgress / 100;
        }
        return realProgress;
    }

    /**
     * 释放资源
     */
    public void release() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Also drops the delayed timer start if release comes within the first 500 ms.
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /**
     * 启动任务完成
     */
    public void complete(final JoliResult result) {
        // Only the first call captures the listener, so the result is delivered at most once;
        // capturing it here, before posting, lets that result through even if release runs right
        // after.
        final ProgressListener resultListener = !completed.getAndSet(true) ? listener : null;
        AppLogger.info(TAG, "clear progress timer:" + result.isSuccess() + "," + result.getMessage());
        // On the main thread: an animator can only be cancelled on a looper thread. The result
        // follows the cancel, so no later timer tick overwrites the state it shows.
        BackgroundExecutor.post(new Runnable() {
            @Override
            public void run() {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (animator != null) {
                    animator.cancel();
                }
                // Later complete calls still stop the timer and animator but deliver nothing.
                if (resultListener != null) {
                    resultListener.onResult(result);
                }
            }
        });
    }

    /**
     * 提交父进度，子进度按0计算
     *
     * @param step 启动步骤
     */
    public void submitBaseProgress(LaunchProgress step) {
        submitProgress(step, 0);
    }

    /**
     * 提交子进度（0～100的百分比表示），以确定在当前步骤流程下，所走完正向进度的多少部分
     *
     * @param step          启动步骤
     * @param currentNumber 子进度（0～100）
     */
    public void submitProgress(LaunchProgress step, int currentNumber) {
        if (completed.get()) {
            // 如果完成了就不再进度
            AppLogger.warn(TAG, "ignore submitProgress: " + step + " has completed");
            return;
        }

        int baseProgressNum = step.getProgress();
        // lastBaseProgress and lastSubProgress serve only this log, and update only when both the
        // step and the sub-value differ from the last logged pair.
        if (baseProgressNum != lastBaseProgress && lastSubProgress != currentNumber) {
            AppLogger.info(TAG, host.getTag() + " submitProgress: " + step + ",baseProgressNum:" + step.getProgress() + " subProgress: " + currentNumber);
            lastSubProgress = currentNumber;
            lastBaseProgress = baseProgressNum;
        }
        int progress = computeDisplayProgress(step, currentNumber);

        // Real progress only rises: a report computing to the same or a lower value is dropped
        // without notifying.
        if (progress <= realProgress) {
            return;
        }
        realProgress = progress;
        dispatchProgress();
    }
}

/*
 * A Runnable that reports one detected frame and the remaining time to the listener, then uses the
 * listener's answer either to finish detection by marking it DONE, clearing the cache and
 * notifying the state listener, or to switch to the returned detection type.
 */
package com.megvii.livenessdetection;

import com.megvii.livenessdetection.impl.DetectionFrame;

/**
 * 将检测帧回调给监听器，然后切换到下一个检测类型或结束检测
 */
final class DetectionDispatch implements Runnable {

    private DetectionFrame frame;
    private Detector.DetectionListener listener;
    private Detector.DetectionTask task;

    DetectionDispatch(Detector.DetectionTask task, Detector.DetectionListener listener,
                      DetectionFrame frame) {
        this.task = task;
        this.listener = listener;
        this.frame = frame;
    }

    @Override
    public final void run() {
        // Remaining milliseconds are start plus timeout minus now, so start 1000, timeout 10000
        // and now 4000 give 7000; past the deadline this is negative.
        listener.onFrameDetected(task.detector.detectionStartTime + task.detector.config.timeout - System.currentTimeMillis(), frame);
        Detector.DetectionType result = listener.onDetectionSuccess(frame);

        // A null answer ends detection the same way as DONE.
        if (result == null || result == Detector.DetectionType.DONE) {
            task.detector.currentDetectionType = Detector.DetectionType.DONE;
            task.detector.detectionCache.clear();
            // onDetectionDone runs only when a state listener is set.
            if (task.detector.stateListener != null) {
                task.detector.stateListener.onDetectionFinished(task.detector.currentDetectionType);
                task.detector.onDetectionDone();
            }
        } else
            task.detector.changeDetectionType(result);
    }

}

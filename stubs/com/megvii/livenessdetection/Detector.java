// Stand-in for the Megvii Face++ liveness SDK's Detector (not served; a service): only the state that the app's
// copy of DetectionDispatch reads and changes. No camera work is done.
package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.List;

import com.megvii.livenessdetection.impl.DetectionFrame;

public class Detector {
    public enum DetectionType {
        NONE, BLINK, MOUTH, POS_YAW, POS_PITCH, DONE
    }

    public interface DetectionListener {
        void onFrameDetected(long timeLeft, DetectionFrame frame);

        DetectionType onDetectionSuccess(DetectionFrame frame);
    }

    interface StateListener {
        void onDetectionFinished(DetectionType type);
    }

    static class Config {
        long timeout = 10000;
    }

    static class DetectionTask {
        final Detector detector;

        DetectionTask(Detector detector) {
            this.detector = detector;
        }
    }

    final Config config = new Config();
    long detectionStartTime;
    DetectionType currentDetectionType = DetectionType.NONE;
    final List<DetectionFrame> detectionCache = new ArrayList<>();
    StateListener stateListener;

    void changeDetectionType(DetectionType type) {
        currentDetectionType = type;
        detectionStartTime = System.currentTimeMillis();
    }

    void onDetectionDone() {
        detectionCache.clear();
    }
}

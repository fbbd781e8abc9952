// Stand-in for the Megvii Face++ liveness SDK's DetectionFrame (not served): one camera frame handed to listeners.
package com.megvii.livenessdetection.impl;

public class DetectionFrame {
}

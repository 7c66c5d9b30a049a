package daily.horoscope.widget;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Detects phone shaking.
 */
public class ShakeDetector implements SensorEventListener {
    /**
     * The listener that is notified upon a shaking unit.
     */
    public interface ShakeListener {
        void onShakeStart();

        void onShakeEnd();
    }

    private final ShakeListener listener;

    private SensorManager sensorManager;
    private Sensor sensor;

    /**
     * Acceleration magnitude threshold
     */
    private int threshold = 13;

    public ShakeDetector(ShakeListener listener) {
        this.listener = listener;
    }

    private final SampleWindow shakeWindow = new SampleWindow(); // used to check what is rapid movement
    private final SampleWindow stillWindow = new SampleWindow(); // used to check what is stable enough
    private boolean shaking; // indicates what the device is currently being shaken
    private long lastEventTime = 1;

    /**
     * Starts listening for shaking unit
     *
     * @param sensorManager used to register sensor listener
     */
    public boolean start(SensorManager sensorManager) {
        // Repeated start calls are no-ops while a sensor is held; false means the device has no
        // accelerometer.
        if (sensor == null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                this.sensorManager = sensorManager;
                // A rate of 0 is SENSOR_DELAY_FASTEST.
                sensorManager.registerListener(this, sensor, 0);
            }
        }
        return (sensor != null);
    }

    /**
     * Stops listening
     */
    public void stop() {
        // Calling stop without a successful start does nothing.
        if (sensor != null) {
            sensorManager.unregisterListener(this, sensor);
            sensorManager = null;
            sensor = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Don't care.
    }

    /**
     * Monitors sensors and notifies the {@link ShakeListener} for shaking unit
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        boolean aboveThreshold = isAboveThreshold(event);
        // A reading exactly at the threshold counts as neither above nor below.
        boolean belowThreshold = isBelowThreshold(event);
        long timestamp = event.timestamp;

        shakeWindow.add(timestamp, aboveThreshold);
        if (shakeWindow.isShakeDetected()) {
            // Clearing forces a fresh 0.25 s window, so onShakeStart can repeat during a long
            // shake, at most once per refilled window.
            shakeWindow.clear();
            shaking = true;
            listener.onShakeStart();
        }

        if (shaking) {
            // Stillness is tracked only during a shake; the end fires once 75% of samples over at
            // least 0.25 s are below threshold.
            stillWindow.add(timestamp, belowThreshold);
            if (stillWindow.isShakeDetected()) {
                stillWindow.clear();
                shaking = false;
                listener.onShakeEnd();
            }
        }
    }

    private boolean isAboveThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Calculate acceleration
        // Compare with threshold
        // less overhead to compare that root the speed
        return (x * x + y * y + z * z) > (threshold * threshold);
    }

    /**
     * Checks what the motion is already stable
     *
     * @return true if motion is stable
     */
    private boolean isBelowThreshold(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        return (x * x + y * y + z * z) < (threshold * threshold);
    }

    /**
     * Free list of nodes, reused last in first out, so steady sensor traffic stops allocating
     * after warm-up.
     */
    static class EventPool {
        private SampleNode head;

        SampleNode obtain() {
            SampleNode node = head;
            if (node == null) {
                node = new SampleNode();
            } else {
                head = node.next;
            }
            return node;
        }

        void recycle(SampleNode node) {
            node.next = head;
            head = node;
        }
    }

    /**
     * Encapsulates a series of sensor samples inside of a time window.
     */
    static class SampleWindow {
        private final EventPool pool = new EventPool();
        private int size;
        private int aboveCount;
        private SampleNode first;
        private SampleNode last;

        /**
         * Adds new sample
         */
        void add(long timeNanos, boolean above) {
            // Drops samples older than 0.5 s but never evicts below three retained samples before
            // adding.
            evictBefore(timeNanos - 500_000_000);
            SampleNode node = pool.obtain();
            // A pooled node keeps its old link; clear it so the list ends here.
            node.next = null;
            node.timestampNanos = timeNanos;
            node.above = above;

            if (last != null) {
                last.next = node;
            }
            last = node;
            if (first == null) {
                first = node;
            }
            ++size;
            if (above) {
                ++aboveCount;
            }
        }

        void clear() {
            while (first != null) {
                SampleNode node = first;
                first = first.next;
                pool.recycle(node);
            }
            last = null;
            size = 0;
            aboveCount = 0;
        }

        void evictBefore(long cutoffNanos) {
            // Comparing the difference with zero keeps ordering correct even if nanosecond
            // timestamps overflow.
            while (size >= 4 && first != null && cutoffNanos - first.timestampNanos > 0) {
                SampleNode node = first;
                if (node.above) {
                    --aboveCount;
                }
                --size;
                first = node.next;
                if (first == null) {
                    last = null;
                }
                pool.recycle(node);
            }
        }

        boolean isShakeDetected() {
            return last != null && first != null
                    && last.timestampNanos - first.timestampNanos >= 250_000_000 // activity span 0.25 sec
                    && aboveCount >= ((size >> 1) + (size >> 2)); // above rate 75%
        }
    }

    /**
     * A single sensor sample in a window's linked list.
     */
    static class SampleNode {
        long timestampNanos;
        boolean above;
        SampleNode next;
    }
}

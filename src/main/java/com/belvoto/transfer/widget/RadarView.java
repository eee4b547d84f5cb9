/*
 * Keeps the device radar's state and draws it: a sweep line that turns while rotateAnimator runs,
 * rings that grow from the host photo's edge, and one avatar-and-name view per found device,
 * placed evenly on a circle. A daemon worker sends a tick once a second, and each tick may start a
 * new ring. Devices are matched through DeviceEvent.same, and the stored instance then serves as
 * the key into positions and deviceViews, which relayout and onLayout read to place the views.
 * hostDevice marks the device being connected.
 */
package com.belvoto.transfer.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.filemanager.common.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.ActivityHandler;
import unnamed.DeviceEvent;
import unnamed.PlaceholderDrawable;
import unnamed.SettingsUtils;

/**
 * The search radar: rings spread from the centre while it scans, and each found device sits on a
 * circle around the centre as its avatar and name. Tapping a device connects to it; tapping the
 * device being connected cancels.
 */
public class RadarView extends FrameLayout implements Handler.Callback, View.OnClickListener {
    public interface OnDeviceClickListener {
        void onClickDevice(DeviceEvent device);

        void onClickCancelConnect(DeviceEvent device);
    }

    /**
     * Only onAddDevice, onAllDeviceLost and onReadyConnect are called from this view, and each
     * call is skipped while no listener is set.
     */
    public interface OnStateChangeListener {
        void onAllDeviceLost();

        void onReadyConnect(DeviceEvent event);

        void onCancelConnect(DeviceEvent event);

        void onAddDevice(DeviceEvent event);

        void onStartLikeDevice();

        void onResetLikeDevice();

        void onChangeHeadPosition();
    }

    /** A ring spreading out; it leaves circles when its animator ends or is cancelled. */
    public static final class Circle {
        /**
         * The 3 s animator that drives this ring; when it ends, the ring is taken out of circles.
         */
        public Animator animator;
        /**
         * Growth from 0 to 1, which onDraw uses for both radius and fade.
         */
        float fraction;
    }

    /** Ticks once a second (a new ring and a relayout) until quit. */
    public static final class RelayoutWorker extends Thread {
        /**
         * Volatile, so a quit set from another thread is seen at the loop's next check; the check
         * comes once a second, so one more tick may follow.
         */
        public volatile boolean quit;
        private final Handler handler;

        RelayoutWorker(Handler handler) {
            this.handler = handler;
            setDaemon(true);
        }

        @Override
        public void run() {
            while (!quit) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop at once, without another tick.
                    return;
                }
                handler.sendEmptyMessage(MSG_TICK);
            }
        }
    }

    private static final int MSG_TICK = 1;

    /**
     * Devices in arrival order; relayout puts index 0 at the top of the circle and the rest
     * clockwise from it.
     */
    public final ArrayList<DeviceEvent> devices = new ArrayList<>();
    /**
     * The centre point of each device's view, recomputed by relayout and applied in onLayout.
     */
    public final HashMap<DeviceEvent, Point> positions = new HashMap<>();
    public final HashMap<DeviceEvent, View> deviceViews = new HashMap<>();
    public final ArrayList<Circle> circles = new ArrayList<>();
    public final HashMap<String, Bitmap> bitmaps = new HashMap<>();
    /**
     * Built from this view, which implements Handler.Callback; the worker sends its ticks here,
     * and confirmTask posts its delayed step here.
     */
    public ActivityHandler scanHandler = ActivityHandler.create(this);
    /**
     * Started in the constructor; it sends a tick every second until quit is set or it is
     * interrupted.
     */
    public RelayoutWorker relayoutWorker = new RelayoutWorker(scanHandler);
    public OnDeviceClickListener listener;
    private OnStateChangeListener stateListener;
    /**
     * rotateAnimator drives sweep from 0 to 360 degrees every 3 s; it is null while the sweep is
     * off, and onDraw then skips the line.
     */
    public ValueAnimator scanAnimator, rotateAnimator;
    /**
     * connectAnimator is the pulse on hostDevice's view, which clearConnecting ends.
     */
    public Animator pendingAnimator, connectAnimator;
    /** stopped: the session ended; confirming: a connection is being confirmed. */
    public boolean stopped, confirming, headPositionChanged;
    /** The device being connected to or connected. */
    public DeviceEvent hostDevice;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect hostPhotoRect;
    /**
     * -1 means no centre was set, so cx and cy fall back to the middle of the view.
     */
    private int centerX = -1, centerY = -1, state;
    /**
     * Gates new rings in handleMessage only; the sweep runs on its own animator.
     */
    private boolean scanning;
    /**
     * Degrees, with 0 pointing right and values growing clockwise on screen.
     */
    private float sweep;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this, rings and sweep would never be drawn.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        relayoutWorker.start();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener l) {
        listener = l;
    }

    public void setOnStateChangeListener(OnStateChangeListener l) {
        stateListener = l;
    }

    public void setHostPhotoRect(Rect rect) {
        hostPhotoRect = rect;
    }

    public void setRadarCenter(int x, int y) {
        centerX = x;
        centerY = y;
        requestLayout();
    }

    /** 2 shows the devices, 3 is the transfer (the radar stops). */
    public void setState(int state) {
        this.state = state;
        // Only state 3 acts here: it stops new rings and cancels the sweep.
        if (state == 3) {
            setScanning(false);
        }
    }

    /** Starts the sweep; with rings, rings spread as well. */
    public void startScan(boolean withRings) {
        stopped = false;
        scanning = withRings;
        // Built once, so repeated calls such as resumeScan leave a running sweep as it is;
        // setScanning(false) nulls it, so the next start builds a new one.
        if (rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofFloat(0, 360).setDuration(3000);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    sweep = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            rotateAnimator.start();
        }
    }

    public void setScanning(boolean on) {
        scanning = on;
        if (!on && rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    public void pauseScan() {
        // Stops new rings only; rings already growing finish, and the sweep keeps turning.
        scanning = false;
    }

    public void resumeScan() {
        startScan(true);
    }

    /** 1 scans, 2 holds the scan while Wi-Fi is being brought up. */
    public void setScanState(int scanState) {
        // Rings also stay off in state 3, whatever scanState is.
        scanning = scanState == 1 && state != 3;
    }

    public boolean hasDevices() {
        return !devices.isEmpty();
    }

    private DeviceEvent find(DeviceEvent device) {
        for (DeviceEvent d : devices) {
            if (DeviceEvent.same(d, device)) {
                return d;
            }
        }
        return null;
    }

    /** Puts the device on the radar; false when it is there already. */
    public boolean addDevice(DeviceEvent device) {
        // Checked through DeviceEvent.same, so a new instance of a device already shown is
        // refused.
        if (find(device) != null) {
            return false;
        }
        LinearLayout item = new LinearLayout(getContext());
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        // 48 dp in pixels; at density 2.0 that is 96 px.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        CircleImageView avatar = new CircleImageView(getContext(), null);
        avatar.setImageDrawable(new PlaceholderDrawable(getContext(), SettingsUtils.getAvatarForIndex(device.avatar), device.name));
        item.addView(avatar, new LinearLayout.LayoutParams(size, size));
        TextView name = new TextView(getContext());
        name.setText(device.name);
        name.setTextColor(Color.WHITE);
        item.addView(name);
        // The tag is how onClick gets back to the device.
        item.setTag(device);
        item.setOnClickListener(this);
        devices.add(device);
        deviceViews.put(device, item);
        addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        relayout();
        if (stateListener != null) {
            stateListener.onAddDevice(device);
        }
        return true;
    }

    public void removeDevice(DeviceEvent device) {
        DeviceEvent d = find(device);
        if (d == null) {
            return;
        }
        devices.remove(d);
        positions.remove(d);
        // d, the stored instance, is the key, since the argument may be a different but matching
        // object.
        removeView(deviceViews.remove(d));
        if (d == hostDevice) {
            // Ends the pulse and drops hostDevice when the device being connected disappears.
            clearConnecting();
        }
        relayout();
        if (devices.isEmpty() && stateListener != null) {
            stateListener.onAllDeviceLost();
        }
    }

    /** The chosen device pulses while it is connected to. */
    public void setConnectingSender(DeviceEvent device) {
        // Ends any earlier pulse first, so only one device pulses at a time.
        clearConnecting();
        // The stored instance is preferred so that onClick's identity check against hostDevice
        // matches the view's tag; a device not on the radar still becomes hostDevice but gets no
        // pulse.
        hostDevice = find(device) != null ? find(device) : device;
        View v = deviceViews.get(hostDevice);
        if (v != null) {
            // Alpha goes from 1 to 0.4 and back each second.
            ObjectAnimator pulse = ObjectAnimator.ofFloat(v, "alpha", 1f, 0.4f, 1f).setDuration(1000);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.start();
            connectAnimator = pulse;
        }
        if (stateListener != null) {
            stateListener.onReadyConnect(hostDevice);
        }
    }

    public void clearConnecting() {
        if (connectAnimator != null) {
            // end() jumps the pulse to its final value, which leaves the view fully opaque.
            connectAnimator.end();
            connectAnimator = null;
        }
        hostDevice = null;
    }

    /** Cancels the running connect as if the device was tapped again. */
    public void cancelConnect() {
        if (hostDevice != null && listener != null) {
            // The listener is told before clearConnecting, which nulls hostDevice.
            listener.onClickCancelConnect(hostDevice);
        }
        clearConnecting();
    }

    public void restart() {
        confirming = false;
        relayout();
        startScan(true);
    }

    /** Runs the confirmation after the connect animation's end, if one was ended. */
    public Runnable confirmTask(final boolean hasAnim, final Runnable confirm) {
        return new Runnable() {
            @Override
            public void run() {
                // Nothing happens until the returned task runs; the step then follows 300 ms later
                // when hasAnim is true, or with no delay otherwise, and confirming is cleared just
                // before confirm.
                scanHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirming = false;
                        confirm.run();
                    }
                }, hasAnim ? 300 : 0);
            }
        };
    }

    @Override
    public void onClick(View v) {
        DeviceEvent device = (DeviceEvent) v.getTag();
        if (listener == null) {
            return;
        }
        // An identity check: it matches only when hostDevice is the same object as the tag, which
        // setConnectingSender arranges.
        if (device == hostDevice) {
            listener.onClickCancelConnect(device);
        } else {
            listener.onClickDevice(device);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != MSG_TICK) {
            return false;
        }
        // At most 3 rings exist at once; each lasts 3000 ms and ticks come every 1000 ms, so a
        // steady scan keeps about three in flight.
        if (scanning && !stopped && circles.size() < 3) {
            final Circle circle = new Circle();
            ValueAnimator a = ValueAnimator.ofFloat(0, 1).setDuration(3000);
            a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    circle.fraction = animation.getAnimatedFraction();
                    invalidate();
                }
            });
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onAnimationEnd also runs after a cancel, so a cancelled ring is removed too.
                    circles.remove(circle);
                }
            });
            circle.animator = a;
            circles.add(circle);
            a.start();
        }
        return true;
    }

    private int cx() {
        return centerX >= 0 ? centerX : getWidth() / 2;
    }

    private int cy() {
        return centerY >= 0 ? centerY : getHeight() / 2;
    }

    /** Spreads the devices evenly on a circle around the centre. */
    private void relayout() {
        int n = devices.size();
        // Example: 600 x 900 px with 4 devices gives r 200; angles start at -90 degrees, so the
        // first device sits 200 px above the centre and the second 200 px to its right. Before the
        // first layout the size is 0, so every point is the centre until onLayout runs this again.
        int r = Math.min(getWidth(), getHeight()) / 3;
        for (int i = 0; i < n; i++) {
            double angle = Math.PI * 2 * i / n - Math.PI / 2;
            positions.put(devices.get(i), new Point(cx() + (int) (r * Math.cos(angle)), cy() + (int) (r * Math.sin(angle))));
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change moves the centre and radius, so the positions are rebuilt.
        if (changed) {
            relayout();
        }
        for (DeviceEvent d : devices) {
            View v = deviceViews.get(d);
            Point p = positions.get(d);
            if (v != null && p != null) {
                // Offset by half the view's size so the device view is centred on its point; the
                // sizes are known because super.onLayout has already run.
                v.setX(p.x - v.getWidth() / 2f);
                v.setY(p.y - v.getHeight() / 2f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Rings grow from half the host photo's width, or from the centre when no rect is set, out
        // to half the longer side.
        float max = Math.max(getWidth(), getHeight()) / 2f;
        float min = hostPhotoRect != null ? hostPhotoRect.width() / 2f : 0;
        paint.setColor(Color.WHITE);
        for (Circle c : circles) {
            // Example: max 500 and min 50 at fraction 0.5 give radius 275 and alpha 80; alpha
            // reaches 0 as the ring reaches max.
            paint.setAlpha((int) (160 * (1 - c.fraction)));
            canvas.drawCircle(cx(), cy(), min + (max - min) * c.fraction, paint);
        }
        if (rotateAnimator != null) {
            paint.setAlpha(90);
            double a = Math.toRadians(sweep);
            // The line is max long and points along sweep.
            canvas.drawLine(cx(), cy(), cx() + (float) (max * Math.cos(a)), cy() + (float) (max * Math.sin(a)), paint);
        }
    }
}

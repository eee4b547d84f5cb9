/*
 * Animates five small four-pointed yellow stars that repeatedly glide from the top edge toward the
 * view's center once start is called. While running, onDraw requests a new frame each time. It
 * creates the stars on the first frame with a known size, moves each active star one step, and
 * queues a delayed message through handler for each inactive star. handleMessage activates a star
 * when its message arrives, and a second message type fades the view out and stops it. After stop,
 * the next onDraw resets the state, so a later start builds fresh stars.
 */
package com.belvoto.filemanager.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

import unnamed.ActivityHandler;

public class FileDelAnimStarView extends View implements Handler.Callback {
    private static final int color = Color.parseColor("#fff020");
    private int viewWidth;
    private int viewHeight;
    private final Paint paint = new Paint();

    /**
     * Possible star sizes in px, from 2, 4 and 6dp. Each star picks one at random when created and
     * again after every trip.
     */
    private int[] radii = new int[3];

    private boolean initialized;

    private boolean running;
    private ActivityHandler handler = ActivityHandler.create(this);
    private long nextTime;
    private BubblesCallback callback;
    private Star star1;
    private Star star2;
    private Star star3;
    private Star star4;
    private Star star5;
    private final Random random = new Random();

    public FileDelAnimStarView(Context context) {
        super(context);
        initPaint(context);
    }

    public FileDelAnimStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public FileDelAnimStarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void initPaint(Context context) {
        radii[0] = dpToPx(context, 2);
        radii[1] = dpToPx(context, 4);
        radii[2] = dpToPx(context, 6);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(color);
    }

    public void setBubblesViewCallback(BubblesCallback callback) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Returning before invalidate ends the redraw loop. Clearing initialized makes the next
        // start create new stars.
        if (!running) {
            nextTime = 0;
            initialized = false;
            return;
        }

        // The first running frame only records the size. The invalidate below brings a second
        // frame that creates and draws the stars, which also keeps random.nextInt from getting a
        // zero bound.
        if (viewWidth == 0 || viewHeight == 0) {
            viewWidth = getWidth();
            viewHeight = getHeight();
        } else {
            if (!initialized) {
                initialized = true;
                star1 = createStar(1);
                star2 = createStar(2);
                star3 = createStar(3);
                star4 = createStar(4);
                star5 = createStar(5);
            }

            drawStar(canvas, star1);
            drawStar(canvas, star2);
            drawStar(canvas, star3);
            drawStar(canvas, star4);
            drawStar(canvas, star5);
        }

        invalidate();
    }

    public final void start() {
        if (running) {
            return;
        }

        running = true;
        invalidate();
    }

    public final void stop() {
        if (!running) {
            return;
        }
        running = false;
        invalidate();
    }

    private Star createStar(int id) {
        // Each star aims at a random x in [0, width) on the top edge, with the view's center as
        // its other end.
        int startX = random.nextInt(viewWidth);
        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        return new Star(id, startX, centerX, centerY, radii[random.nextInt(radii.length)]);
    }

    private void drawStar(Canvas canvas, Star body) {
        //处于激活状态，移动位置并绘制小星星
        if (body.active) {
            //终点在中心点左边
            if (body.centerX > body.targetX) {
                // x moves from halfway between targetX and the center (progress 1) to the center
                // (progress 0). For targetX 100 and centerX 300, progress 1 gives 100 + 200 * 0.5
                // = 200.
                body.x = body.targetX + (int) ((body.centerX - body.targetX) * (1.0f - body.progress / 2));
            } else if (body.centerX < body.targetX) {
                //终点在中心点右边
                body.x = body.centerX + (int) ((body.targetX - body.centerX) * (body.progress / 2));
            } else {
                body.x = body.targetX;
            }

            //终点在中心点上边
            body.y = (int) (Math.abs(body.centerY - body.targetY) * (1.0f - body.progress));

            // y is centerY times (1 - progress), so the star descends from the top to the center.
            // The path has eight points: tips at size on each axis and inner corners at size / 4,
            // e.g. 2px for an 8px star. The second moveTo replaces the first.
            float offset = body.size >> 2;
            body.path.reset();
            body.path.moveTo(body.x - body.size, body.y);
            body.path.moveTo(body.x - offset, body.y - offset);
            body.path.lineTo(body.x, body.y - body.size);
            body.path.lineTo(body.x + offset, body.y - offset);
            body.path.lineTo(body.x + body.size, body.y);
            body.path.lineTo(body.x + offset, body.y + offset);
            body.path.lineTo(body.x, body.y + body.size);
            body.path.lineTo(body.x - offset, body.y + offset);
            body.path.lineTo(body.x - body.size, body.y);

            // Each frame lowers progress by 0.02, so one trip lasts 50 frames. A newly activated
            // star starts at 0, so its first frame resets it to progress 1 at the top with a new
            // size.
            body.progress -= 0.02f;
            //小星星走完路程
            if (body.progress <= 0) {
                body.x = body.targetX;
                body.y = body.targetY;

                body.size = radii[random.nextInt(radii.length)];
                body.progress = 1f;
            }

            canvas.drawPath(body.path, paint);
        } else {
            //当前处于静置状态，则发消息延迟激活
            if (running) {
                // While a star is inactive, a message is queued on every frame, with nextTime
                // growing by 700ms each time. On the first frame, stars 1 to 5 get 700, 1400,
                // 2100, 2800 and 3500ms, and later frames keep queuing until the star is
                // activated.
                int what = body.id;
                nextTime += 700;
                if (handler != null) {
                    Message m = Message.obtain();
                    m.what = 1;
                    m.arg1 = what;
                    handler.sendMessageDelayed(m, nextTime);
                }
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // what 1 activates the star whose id is in arg1, ignoring ids outside 1 to 5 and stars not
        // yet created. what 2 fades alpha to 0 and calls stop when the fade ends.
        switch (msg.what) {
            case 1:
                switch (msg.arg1) {
                    case 1:
                        if (star1 != null) {
                            star1.active = true;
                        }
                        break;
                    case 2:
                        if (star2 != null) {
                            star2.active = true;
                        }
                        break;
                    case 3:
                        if (star3 != null) {
                            star3.active = true;
                        }
                        break;
                    case 4:
                        if (star4 != null) {
                            star4.active = true;
                        }
                        break;
                    case 5:
                        if (star5 != null) {
                            star5.active = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        stop();
                        if (callback != null) {
                        }
                    }
                });
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * A star's targetY is always 0, and its id matches arg1 of its activation message. progress
     * starts at 0 and active starts false.
     */
    final class Star {
        Path path;
        int size;
        int id;
        final int centerX, centerY, targetX, targetY;
        int x, y;
        float progress;
        boolean active;

        Star(int id, int targetX, int centerX, int centerY, int size) {
            this.id = id;
            this.targetX = targetX;
            this.targetY = 0;
            this.centerX = centerX;
            this.centerY = centerY;
            this.size = size;
            this.path = new Path();
        }
    }

    public interface BubblesCallback {
    }
}

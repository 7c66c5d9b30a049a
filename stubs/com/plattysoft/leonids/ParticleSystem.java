/*
 * Stand-in for the Leonids particle system, which no registry serves: particles drawn plainly as
 * small dots that drift away from the anchor's edge on the window's overlay. Member names are the
 * ones the app calls.
 */
package com.plattysoft.leonids;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final List<ValueAnimator> running = new ArrayList<>();
    private final List<ShapeDrawable> particles = new ArrayList<>();
    private ViewGroup overlayHost;

    /** Emits particles per second from the anchor's edge given by gravity, until stopped. */
    public void emit(View anchor, int gravity, int particlesPerSecond) {
        overlayHost = (ViewGroup) anchor.getRootView();
        int[] at = new int[2];
        anchor.getLocationInWindow(at);
        // Gravity other than BOTTOM uses the top edge; the real one also handles sides and centre.
        int startY = gravity == Gravity.BOTTOM ? at[1] + anchor.getHeight() : at[1];
        Random random = new Random();
        int size = Math.max(4, anchor.getHeight() / 12);
        // A fixed set of particlesPerSecond looping dots, unlike the real system, which keeps
        // spawning particles at that rate.
        for (int i = 0; i < Math.max(1, particlesPerSecond); i++) {
            final ShapeDrawable dot = new ShapeDrawable(new OvalShape());
            dot.getPaint().setColor(Color.WHITE);
            final int x = at[0] + random.nextInt(Math.max(1, anchor.getWidth()));
            dot.setBounds(x, startY, x + size, startY + size);
            overlayHost.getOverlay().add(dot);
            particles.add(dot);
            ValueAnimator drift = ValueAnimator.ofInt(0, anchor.getHeight());
            drift.setDuration(1000);
            drift.setRepeatCount(ValueAnimator.INFINITE);
            drift.setStartDelay(i * 1000L / Math.max(1, particlesPerSecond));
            final int y0 = startY;
            drift.addUpdateListener(a -> {
                int dy = (Integer) a.getAnimatedValue();
                dot.setBounds(x, y0 + dy, x + size, y0 + dy + size);
                dot.setAlpha(255 - 255 * dy / Math.max(1, anchor.getHeight()));
            });
            drift.start();
            running.add(drift);
        }
    }

    /** Stops emitting and removes the particles. */
    public void cancel() {
        for (ValueAnimator animator : running) {
            animator.cancel();
        }
        running.clear();
        if (overlayHost != null) {
            for (ShapeDrawable dot : particles) {
                overlayHost.getOverlay().remove(dot);
            }
        }
        particles.clear();
    }
}

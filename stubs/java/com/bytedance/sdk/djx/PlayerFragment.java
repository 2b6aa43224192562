// Stand-in helper of the content SDK stand-ins (djx drama widget, dp draw widget): a plain "video
// player" fragment. It shows a title, a subtitle, a coloured box and the play time, and plays the
// current item on a main-looper timer (ITEM_MS long, a tick every TICK_MS) while it is resumed,
// shown, visible to the user and not paused by a direct onPause() call; a direct onResume() lifts
// that. Subclasses report play / pause / continue / end of an item to their listeners.
package com.bytedance.sdk.djx;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public abstract class PlayerFragment extends Fragment {
    public static final long TICK_MS = 1000;
    public static final long ITEM_MS = 10_000;
    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFB74D, 0xFFBA68C8, 0xFF4DB6AC};

    protected final Handler handler = new Handler(Looper.getMainLooper());
    private TextView titleView, subtitleView, timeView;
    private View box;
    private String title = "", subtitle = "";
    private int color = COLORS[0];
    private boolean callPaused, begun, running;
    private long played;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            played += TICK_MS;
            render();
            if (played >= ITEM_MS) {
                running = false;
                begun = false;
                onItemEnd();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    protected abstract void onItemPlay();

    protected abstract void onItemPause();

    protected abstract void onItemContinue();

    protected abstract void onItemEnd();

    /** false holds the current item (e.g. a locked episode) */
    protected boolean canPlay() {
        return true;
    }

    /** shows a new item (stopped, from 0); true if the previous one had begun and was left unfinished */
    protected final boolean showItem(String title, String subtitle, int number) {
        boolean left = begun;
        handler.removeCallbacks(tick);
        running = false;
        begun = false;
        played = 0;
        this.title = title;
        this.subtitle = subtitle;
        this.color = COLORS[Math.abs(number) % COLORS.length];
        render();
        return left;
    }

    /** lifts a pause made by a direct onPause() call and plays if allowed */
    protected final void resumeByUser() {
        callPaused = false;
        update();
    }

    /** starts, pauses or continues the current item as the state allows */
    protected final void update() {
        boolean can = getView() != null && isResumed() && !callPaused && !isHidden()
                && getUserVisibleHint() && canPlay();
        if (can && !running) {
            running = true;
            handler.postDelayed(tick, TICK_MS);
            if (begun) {
                onItemContinue();
            } else {
                begun = true;
                onItemPlay();
            }
        } else if (!can && running) {
            running = false;
            handler.removeCallbacks(tick);
            onItemPause();
        }
    }

    private void render() {
        if (titleView == null) return;
        titleView.setText(title);
        subtitleView.setText(subtitle);
        box.setBackgroundColor(color);
        timeView.setText(String.format(Locale.ROOT, "%02d:%02d / %02d:%02d",
                played / 60000, played / 1000 % 60, ITEM_MS / 60000, ITEM_MS / 1000 % 60));
    }

    private TextView text(LinearLayout root, float sp) {
        TextView view = new TextView(root.getContext());
        view.setTextColor(Color.WHITE);
        view.setTextSize(sp);
        view.setGravity(Gravity.CENTER);
        root.addView(view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        titleView = text(root, 20);
        subtitleView = text(root, 16);
        box = new View(context);
        int size = (int) (160 * context.getResources().getDisplayMetrics().density);
        root.addView(box, new LinearLayout.LayoutParams(size, size));
        timeView = text(root, 14);
        render();
        return root;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(tick);
        running = false;
        titleView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        callPaused = false;
        handler.post(this::update);
    }

    @Override
    public void onPause() {
        super.onPause();
        callPaused = true;
        update();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        update();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        update();
    }
}

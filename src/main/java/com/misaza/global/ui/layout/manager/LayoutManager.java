/*
 * Keeps, in static state, a stack of page layouts for each activity, with the top live entry being
 * the one on screen. show builds a layout through its Activity constructor, sets it up, finishes
 * or suspends the current top, makes the new layout the content view and pushes it. Finished
 * layouts are only flagged and are removed lazily. Most dispatchers peek, drop finished entries,
 * and hand the event to the first live one. The activity's lifecycle events come in through
 * onResume, onPause, onActivityResult, onNewIntent, onDestroy and handleBackPress. Any exception
 * inside is rethrown wrapped in a RuntimeException.
 */
package com.misaza.global.ui.layout.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public final class LayoutManager {
    // One stack of shown layouts per activity.
    private static Map<Activity, Stack<LayoutLifecycle>> layoutStacks = new HashMap<>();
    /**
     * One flag shared by all activities: set by onResume and cleared by onPause. show reads it to
     * decide whether to restore the new layout's dialog state.
     */
    private static boolean resumed = false;

    /**
     * Returns the top entry even if it is finished. Returns null when the activity has no stack or
     * the stack is empty.
     */
    public static LayoutLifecycle topLayout(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            return stack == null ? null : stack.empty() ? null : stack.peek();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ParamMap<String, Object> newParams() {
        return new ParamMap<>();
    }

    /**
     * Finished entries on top are removed until a live layout receives the result. A null entry or
     * an empty stack ends the pass with nobody notified.
     */
    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.peek();
                if (layout == null) {
                    return;
                }
                if (layout.isFinished()) {
                    stack.remove(layout);
                } else {
                    layout.onActivityResult(requestCode, resultCode, data);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same top-down pass as dispatchActivityResult, but it forwards the new intent.
     */
    public static void dispatchNewIntent(Activity activity, Intent intent) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.peek();
                if (layout == null) {
                    return;
                }
                if (layout.isFinished()) {
                    stack.remove(layout);
                } else {
                    layout.onNewIntent(intent);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Creates the activity's stack on first use. A null layout is ignored. A layout already in the
     * stack is not pushed again, so it keeps its old position.
     */
    public static synchronized void pushLayout(Activity activity, LayoutLifecycle layout) {
        synchronized (LayoutManager.class) {
            try {
                Stack<LayoutLifecycle> stack = getOrCreateStack(activity, true);
                if (stack == null) {
                } else {
                    if (layout != null) {
                        if (!stack.contains(layout)) {
                            stack.push(layout);
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static void show(Activity activity, Class<? extends BaseLayout> layoutClass, Map<String, Object> params) {
        show(activity, layoutClass, params, false);
    }

    /**
     * Example with stack [A]: with hideTop false, A only saves its dialog state, giving [A, B];
     * back later pops B and shows A again. With hideTop true, A is flagged finished, so back pops
     * B, drops A and leaves the activity. The layout class needs a public constructor taking an
     * Activity, or the call fails.
     */
    public static void show(Activity activity, Class<? extends BaseLayout> layoutClass, Map<String, Object> params, boolean hideTop) {
        try {
            // Clearing finished entries first makes topLayout below more likely to return a live
            // layout.
            removeFinished(activity);
            BaseLayout layout = layoutClass.getConstructor(Activity.class).newInstance(activity);
            layout.setParams(params);
            layout.initLayout();
            if (resumed) {
                layout.restoreProgress();
            }
            LayoutLifecycle top = topLayout(activity);
            if (top != null) {
                if (hideTop) {
                    finishLayout(top);
                } else {
                    top.saveProgressState();
                }
            }
            layout.onPrepare();
            activity.setContentView(layout);
            // Pushing happens after setContentView, so topLayout still returns the previous layout
            // until then.
            pushLayout(activity, layout);
            layout.onShown();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Goes from the bottom entry to the top. It finishes each live layout, empties the stack and
     * removes the activity's entry from the map before the optional activity exit.
     */
    public static synchronized void closeAll(Activity activity, boolean finish) {
        synchronized (LayoutManager.class) {
            try {
                Stack<LayoutLifecycle> stack = getStack(activity);
                if (stack == null) {
                    finishActivity(activity, finish);
                } else {
                    Iterator<LayoutLifecycle> it = stack.iterator();
                    while (it.hasNext()) {
                        LayoutLifecycle layout = it.next();
                        if (layout != null) {
                            if (!layout.isFinished()) {
                                finishLayout(layout);
                            }
                        }
                        it.remove();
                    }
                    layoutStacks.remove(activity);
                    finishActivity(activity, finish);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The flag is set before the dialog state is saved and before onSuspend, so the layout already
     * reads as finished during both calls.
     */
    public static void finishLayout(LayoutLifecycle layout) {
        try {
            layout.finish();
            layout.saveProgressState();
            layout.onSuspend();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Closes every layout of the activity and always requests the activity's exit.
     */
    public static synchronized void finish(Activity activity) {
        synchronized (LayoutManager.class) {
            closeAll(activity, true);
        }
    }

    /**
     * Leaves the activity through its own onBackPressed, with no transition animation. Does
     * nothing when finish is false or the activity is already finishing.
     */
    public static synchronized void finishActivity(Activity activity, boolean finish) {
        synchronized (LayoutManager.class) {
            try {
                if (finish) {
                    if (!activity.isFinishing()) {
                        activity.onBackPressed();
                        activity.overridePendingTransition(0, 0);
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * With create false this only looks up the stack and returns null for an unknown activity.
     */
    private static Stack<LayoutLifecycle> getOrCreateStack(Activity activity, boolean create) {
        try {
            Stack<LayoutLifecycle> stack = layoutStacks.get(activity);
            if (stack == null && create) {
                stack = new Stack<>();
                layoutStacks.put(activity, stack);
            }
            return stack;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * popLayout finishes the top live layout, and showTopLayout then brings up the next live one.
     */
    public static void onBackPressed(Activity activity) {
        try {
            popLayout(activity);
            showTopLayout(activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Pops entries until it pops a live layout, which it finishes. Example: stack [A, B finished,
     * C] pops and finishes C only, so B is left for showTopLayout to discard. A popped null entry
     * also ends the pass.
     */
    public static void popLayout(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.pop();
                if (layout == null) {
                    return;
                }
                if (!layout.isFinished()) {
                    finishLayout(layout);
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * resumed is set before any stack check, so it holds even for an activity without layouts.
     */
    public static void onResume(Activity activity) {
        try {
            resumed = true;
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.peek();
                if (layout == null) {
                    return;
                }
                if (layout.isFinished()) {
                    stack.remove(layout);
                } else {
                    layout.restoreProgress();
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Clears the shared flag and saves the dialog state of the top live layout.
     */
    public static void onPause(Activity activity) {
        resumed = false;
        pauseTopLayout(activity);
    }

    /**
     * Acts only when the activity has a stack. finish then closes the layouts and calls the
     * activity's onBackPressed only if it isn't already finishing.
     */
    public static void onDestroy(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            finish(activity);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sweeps the whole stack, not just the top. Null entries are kept.
     */
    public static void removeFinished(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            if (stack.empty()) {
                return;
            }
            Iterator<LayoutLifecycle> it = stack.iterator();
            while (it.hasNext()) {
                LayoutLifecycle layout = it.next();
                if (layout != null) {
                    if (layout.isFinished()) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns false when the activity has no layouts, so the caller can fall back to default back
     * handling. The top entry may be a finished layout.
     */
    public static boolean handleBackPress(Activity activity) {
        LayoutLifecycle layout = topLayout(activity);
        return layout == null ? false : layout.onBackPressed();
    }

    /**
     * Never creates a stack, so an unknown activity gives null.
     */
    private static Stack<LayoutLifecycle> getStack(Activity activity) {
        return getOrCreateStack(activity, false);
    }

    /**
     * Finished entries on top are dropped. The first live layout gets its dialog state restored,
     * is prepared and becomes the content view. If the stack empties or a null entry is reached,
     * the activity is left without animation. Entries are cast to BaseLayout, so each one must be
     * a view.
     */
    private static void showTopLayout(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.peek();
                if (layout == null) {
                    break;
                } else if (layout.isFinished()) {
                    stack.remove(layout);
                } else {
                    layout.restoreProgress();
                    layout.onPrepare();
                    activity.setContentView((BaseLayout) layout);
                    return;
                }
            }
            // No live layout left: leave the activity.
            activity.onBackPressed();
            activity.overridePendingTransition(0, 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Same top-down pass as the other dispatchers, but it saves the first live layout's
     * progress-dialog state.
     */
    private static void pauseTopLayout(Activity activity) {
        try {
            Stack<LayoutLifecycle> stack = getStack(activity);
            if (stack == null) {
                return;
            }
            while (!stack.empty()) {
                LayoutLifecycle layout = stack.peek();
                if (layout == null) {
                    return;
                }
                if (layout.isFinished()) {
                    stack.remove(layout);
                } else {
                    layout.saveProgressState();
                    return;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A HashMap whose add returns the map itself, so calls can be chained, as BaseLayout.getParams
     * does.
     */
    public static class ParamMap<K, V> extends HashMap<K, V> {
        public ParamMap<K, V> add(K key, V value) {
            super.put(key, value);
            return this;
        }
    }
}

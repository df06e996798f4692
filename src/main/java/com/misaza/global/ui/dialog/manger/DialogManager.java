package com.misaza.global.ui.dialog.manger;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Static per-activity dialog stacks, the dialog counterpart of LayoutManager. A dialog shown with
 * hideTop finishes the current top one; otherwise the new dialog opens over it. When the last live
 * dialog closes, the activity is left.
 */
public final class DialogManager {
    // One stack of shown dialogs per activity.
    private static Map<Activity, Stack<BaseDialog>> dialogStacks = new HashMap<>();

    public static Params newParams() {
        return new Params();
    }

    public static void show(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params) {
        show(activity, dialogClass, params, false);
    }

    public static void show(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params, boolean hideTop) {
        // A null or finishing activity gets no dialog and no stack entry.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // Finished dialogs are dropped first, so the top checked below is a live one.
            removeFinished(activity);
            // Every dialog class needs a public constructor taking an Activity; any failure here
            // or in setup is rethrown unchecked.
            BaseDialog dialog = dialogClass.getConstructor(Activity.class).newInstance(activity);
            dialog.setParams(params);
            dialog.initDialog();
            BaseDialog top = topDialog(activity);
            // With hideTop the old top is finished before the push, so dismissing the new dialog
            // never shows the old one again.
            if (top != null && hideTop) {
                finishDialog(top);
            }
            // The dialog is pushed before show(), so code run from show() or onShown() already
            // finds it as the top.
            getOrCreateStack(activity, true).push(dialog);
            dialog.show();
            dialog.onShown();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void showDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params) {
        show(activity, dialogClass, params, false);
    }

    public static void showDialog(Activity activity, Class<? extends BaseDialog> dialogClass, Map<String, Object> params, boolean hideTop) {
        show(activity, dialogClass, params, hideTop);
    }

    /** The top live dialog of the activity, or null. */
    public static DialogWindow getCurrentWindow(Activity activity) {
        return topDialog(activity);
    }

    static BaseDialog topDialog(Activity activity) {
        removeFinished(activity);
        Stack<BaseDialog> stack = getOrCreateStack(activity, false);
        return stack == null || stack.empty() ? null : stack.peek();
    }

    /** Closes every dialog of the activity and leaves it. */
    public static synchronized void close(Activity activity) {
        closeAll(activity);
        finishActivity(activity);
    }

    /** Closes every dialog and leaves the activity; the no-screen login paths end with this. */
    public static void hideDialog(Activity activity) {
        close(activity);
    }

    /** Closes every dialog of the activity and leaves it. */
    public static void dismissAll(Activity activity) {
        close(activity);
    }

    /** Pops the top dialog, then shows the next live one, or leaves the activity when none is left. */
    public static void dismiss(Activity activity) {
        BaseDialog top = topDialog(activity);
        if (top != null) {
            dismissDialog(activity, top);
        } else {
            finishActivity(activity);
        }
    }

    /** Closes this dialog, then shows the next live one, or leaves the activity when none is left. */
    static void dismissDialog(Activity activity, BaseDialog dialog) {
        finishDialog(dialog);
        BaseDialog next = topDialog(activity);
        if (next == null) {
            finishActivity(activity);
        } else if (!next.isShowing()) {
            next.show();
        }
    }

    /**
     * Only the top dialog gets results, so a dialog that starts an activity must still be on top
     * when the result comes back.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BaseDialog top = topDialog(activity);
        if (top != null) {
            top.handleActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        // No dialog takes new intents; the channel controller gets them from the activity.
    }

    /**
     * Only the top dialog hears resume and pause; the dialogs beneath it get neither.
     */
    public static void onResume(Activity activity) {
        BaseDialog top = topDialog(activity);
        if (top != null) {
            top.onResume();
            top.resumeLoginWait();
        }
    }

    public static void onPause(Activity activity) {
        BaseDialog top = topDialog(activity);
        if (top != null) {
            top.onPause();
        }
    }

    public static void onDestroy(Activity activity) {
        closeAll(activity);
    }

    /**
     * This is the only place an activity's entry leaves the static map, which otherwise keeps a
     * reference to the activity.
     */
    private static synchronized void closeAll(Activity activity) {
        // The entry is removed before the dialogs close, so any topDialog call made during
        // dismissal finds no stack and returns null.
        Stack<BaseDialog> stack = dialogStacks.remove(activity);
        if (stack == null) {
            return;
        }
        for (BaseDialog dialog : stack) {
            finishDialog(dialog);
        }
        stack.clear();
    }

    private static void finishDialog(BaseDialog dialog) {
        // dismiss() goes last and a failure in it is only logged, so finish, onPause and
        // hideLoading always run.
        dialog.finish();
        // A closed dialog is paused for good, as LayoutManager saves a finished layout's state.
        dialog.onPause();
        dialog.hideLoading();
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void finishActivity(Activity activity) {
        // The guard makes a second close on an activity that is already finishing do nothing.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            // Zero for both resources means there is no leave animation.
            activity.overridePendingTransition(0, 0);
        }
    }

    private static synchronized void removeFinished(Activity activity) {
        // With create false, a lookup never adds a map entry for the activity.
        Stack<BaseDialog> stack = getOrCreateStack(activity, false);
        if (stack == null) {
            return;
        }
        Iterator<BaseDialog> it = stack.iterator();
        while (it.hasNext()) {
            if (it.next().isFinished()) {
                // The iterator's remove is used because removing from the stack itself while
                // looping would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    private static synchronized Stack<BaseDialog> getOrCreateStack(Activity activity, boolean create) {
        Stack<BaseDialog> stack = dialogStacks.get(activity);
        if (stack == null && create) {
            stack = new Stack<>();
            dialogStacks.put(activity, stack);
        }
        return stack;
    }

    /**
     * Dialog params: a HashMap whose add, put and putArg all store the entry and return the map,
     * so params are built inline.
     */
    public static class Params extends HashMap<String, Object> {
        public Params add(String key, Object value) {
            super.put(key, value);
            return this;
        }

        @Override
        public Params put(String key, Object value) {
            // Unlike HashMap.put, this returns the map rather than the previous value.
            super.put(key, value);
            return this;
        }

        public Params putArg(String key, Object value) {
            super.put(key, value);
            return this;
        }
    }
}

/*
 * Calls one of two callback methods based on a boolean. select writes the flag onto one shared
 * instance and returns that instance, and dispatch then calls onTrue or onFalse.
 */
package com.message.notify;

public class BranchSwitch {
    private static final BranchSwitch instance = new BranchSwitch();

    private boolean flag;

    private BranchSwitch() {
    }

    /**
     * Every call rewrites the single shared flag, so each select must be followed by its dispatch
     * before any other select.
     */
    public static BranchSwitch select(boolean flag) {
        instance.flag = flag;
        return instance;
    }

    public void dispatch(Callback callback) {
        if (flag) {
            callback.onTrue();
        } else {
            callback.onFalse();
        }
    }

    public static class EmptyCallback implements Callback {
        @Override
        public void onTrue() {
        }

        @Override
        public void onFalse() {

        }
    }

    public interface Callback {
        void onTrue();

        void onFalse();
    }
}

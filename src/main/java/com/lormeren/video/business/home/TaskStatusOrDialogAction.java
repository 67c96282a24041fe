/*
 * Runs one of three actions chosen by selector, casting target to HomeProjectItemData,
 * MakeupScreen or PushInfo to match. Any other pairing throws ClassCastException.
 */
package com.lormeren.video.business.home;

public final class TaskStatusOrDialogAction implements kotlin.jvm.functions.Function0 {
    public final int selector;
    public final Object target;

    public TaskStatusOrDialogAction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    /**
     * The result type depends on the selector. Selector 0 yields a String and 1 yields Unit. Any
     * other selector yields the message StringUtils.concat builds.
     */
    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                // The prefix is followed by the task's string form; for example, a task printing
                // as T gives onTaskStatusBtnClick-Success:T.
                return "onTaskStatusBtnClick-Success:" + (HomeProjectItemData) target;
            case 1:
                com.lormeren.video.business.makeup.MakeupScreen screen =
                        (com.lormeren.video.business.makeup.MakeupScreen) target;
                // Closes the share-to-export dialog on the screen's subscription holder.
                screen.getSubscriptionHolder()
                        .setShareToExportDialogVisibility(false);
                return kotlin.Unit.INSTANCE;
            default:
                com.renvozo.bradeza.sdk.info.PushInfo info =
                        (com.renvozo.bradeza.sdk.info.PushInfo) target;
                int defaultRequestCode =
                        com.lormeren.video.business.push.MyMeituPushReceiver.DEFAULT_REQUEST_CODE;
                // The PushInfo id is appended after the fixed prefix. A null info throws
                // NullPointerException before concat runs.
                return util.StringUtils.concat(
                        "onPush App \u5728\u524d\u53f0\uff0c\u8df3\u8fc7\u901a\u77e5\u5c55\u793a id=",
                        info.id);
        }
    }
}

/*
 * Loads push channel classes by id through reflection and calls their static init, turnOnPush,
 * turnOffPush and clearNotification methods, logging and swallowing every reflection failure.
 * Loaded classes are cached per id. lazyInit puts channels in a queue. turnOnChannels skips queued
 * channels. releaseLazyInit takes a channel out of the queue and turns it on only if it is a
 * strategy channel. The queue is read and written under the ChannelProxy class lock, but the class
 * cache is used without a lock.
 */
package bradeza;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvozo.bradeza.sdk.MeituPush;
import com.renvozo.bradeza.sdk.info.PushChannel;

import stats.PushStatistics;

import java.util.LinkedList;
import java.util.List;

import logging.DebugLogger;

public final class ChannelProxy {

    /**
     * Maps a channel id to its loaded class and is filled only by loadChannelClass.
     */
    public final SparseArray<Class> channelClasses;
    /**
     * Holds channels that wait for releaseLazyInit before they may be turned on. The same channel
     * can be added more than once, and each remove drops only the first copy.
     */
    public final LinkedList<PushChannel> lazyChannels;

    public ChannelProxy() {
        this.channelClasses = new SparseArray<>();
        this.lazyChannels = new LinkedList<>();
    }

    public static void reflectTurnOffPush(Class pushChannelClass) {
        try {
            // Calls the method as a static method of the channel class with the SDK context. Any
            // failure, such as a missing method, is logged and not rethrown.
            pushChannelClass.getMethod("turnOffPush", Context.class).invoke(pushChannelClass, MeituPush.getContext());
        } catch (Exception e) {
            DebugLogger logger = PushSender.getLogger();
            logger.log(logger.tag, "PushChannelProxy reflectTurnOffPush failed! " + pushChannelClass.getClass().getSimpleName(), e);
        }
    }

    public static void reflectTurnOnPush(Class pushChannelClass) {
        // A null class, which loadChannelClass returns for ids with no class or a failed load, is
        // ignored without logging.
        if (pushChannelClass == null) {
            return;
        }
        try {
            pushChannelClass.getMethod("turnOnPush", Context.class).invoke(null, MeituPush.getContext());
        } catch (Exception e) {
            DebugLogger logger = PushSender.getLogger();
            logger.log(logger.tag, "PushChannelProxy reflectTurnOnPush failed! " + pushChannelClass.getClass().getSimpleName(), e);
        }
    }

    /**
     * 清空当前厂商 channel 的通知
     */
    public void clearNotification() {
        int pushChannel = PushChannel.NONE.getPushChannelId();
        // Only two manufacturer brands map to a channel. On any other device the method returns
        // before any class is loaded.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            pushChannel = PushChannel.XIAO_MI.getPushChannelId();
        } else if (manufacturer.contains("meizu")) {
            pushChannel = PushChannel.MEI_ZU.getPushChannelId();
        }
        if (pushChannel == PushChannel.NONE.getPushChannelId()){
            return;
        }
        try {
            // If loadChannelClass returns null here, the exception that follows is caught and
            // logged like any other reflection failure.
            loadChannelClass(pushChannel).getMethod("clearNotification", Context.class).invoke(null, MeituPush.getContext());
        } catch (Exception e) {
            PushSender.getLogger().exception("reflectClearNotification failed!", e);
        }
    }

    /**
     * Ids up to NONE, above HONOR, or equal to APNS get no class; this relies on the ordering of
     * channel ids. Other ids load "com.renvozo.library.bradeza.PushChannel<id>", e.g. id 2 loads
     * "...PushChannel2". Only successful loads are cached, so a failed load is tried again on
     * every call.
     */
    public Class loadChannelClass(int channel) {
        if (channel <= PushChannel.NONE.getPushChannelId()
                || channel > PushChannel.HONOR.getPushChannelId()
                || channel == PushChannel.APNS.getPushChannelId()) {
            return null;
        }
        Class channelClass = channelClasses.get(channel);
        if (channelClass == null) {
            String className = "com.renvozo.library.bradeza.PushChannel" + channel;
            try {
                channelClass = Class.forName(className);
            } catch (Exception e) {
                String msg = "loadPushChannelClass failed!" + e.getMessage();
                PushSender.getLogger().error(msg);
            }
            if (channelClass != null) {
                channelClasses.put(channel, channelClass);
            }
        }
        return channelClass;
    }

    public void initChannels(PushChannel[] pushChannels) {
        // Every channel's init receives the same Bundle, which carries only the current debug flag
        // under "debug".
        boolean isDebug = PushManager.getInstance().isDebug();
        Bundle bundle = new Bundle();
        bundle.putBoolean("debug", isDebug);
        for (PushChannel pushChannel : pushChannels) {
            // Null entries are skipped, and a channel whose class can't be loaded is only logged,
            // so one bad channel doesn't stop the others from being initialized.
            if (pushChannel == null) {
                continue;
            }
            int channel = pushChannel.getPushChannelId();
            Class pushChannelClass = loadChannelClass(channel);
            if (pushChannelClass != null) {
                PushSender.getLogger().debug("start to init " + channel);
                try {
                    pushChannelClass.getMethod("init", Bundle.class).invoke(null, bundle);
                } catch (Exception e) {
                    PushSender.getLogger().exception("reflectInit failed! " + (pushChannelClass == null ? "null" : pushChannelClass.getClass().getSimpleName()), e);
                }
            } else {
                PushSender.getLogger().debug("init failed " + channel);
            }
        }
    }

    public void lazyInit(List<PushChannel> pushChannels) {
        if (pushChannels == null || pushChannels.size() <= 0) {
            return;
        }
        // Takes the class-wide lock, the same one that releaseLazyInit and turnOnChannels use for
        // the queue.
        synchronized (ChannelProxy.class) {
            lazyChannels.addAll(pushChannels);
            try {
                // Records one "Lazy_Add" event for each channel added, so a list of two records
                // two events. releaseLazyInit later removes one such event for each strategy
                // channel it releases. Errors while recording are ignored.
                for (PushChannel pushChannel : pushChannels) {
                    PushStatistics.record("Lazy_Add");
                }
            } catch (Exception e) {
            }
        }
    }

    public void releaseLazyInit(PushChannel channel) {
        boolean isRemove = false;
        synchronized (ChannelProxy.class) {
            // Only the removal runs under the lock. Everything after it in this method runs
            // without the lock.
            isRemove = lazyChannels.remove(channel);
        }
        PushSender.getLogger().debug("PushChannelProxy releaseLazyInit " + channel.name() + ":" + isRemove);
        // A channel that wasn't in the queue is not turned on here, so calling this for a channel
        // that was never queued does nothing beyond logging.
        if (!isRemove) {
            return;
        }
        boolean isStrategyChannel = false;
        int id = channel.getPushChannelId();
        PushManager mgr = PushManager.getInstance();
        // The channel counts as a strategy channel if it is the stored combine channel, the stored
        // single channel (NONE's id when none is stored) or MT_PUSH. Any other released channel is
        // only logged.
        if (id == mgr.getCombineChannel()) {
            isStrategyChannel = true;
        } else if (id == PushConfigStore.getInt2(PushStorage.appContext,PushChannel.NONE.getPushChannelId(), "key_single_channel")) {
            isStrategyChannel = true;
        } else if (id == PushChannel.MT_PUSH.getPushChannelId()) {
            isStrategyChannel = true;
        }
        if (isStrategyChannel) {
            try {
                // Removes only the first "Lazy_Add" event, under the statistics lock. The break
                // right after the remove stops the for-each loop from going on over the changed
                // list.
                synchronized (PushStatistics.lock) {
                    for (String event : PushStatistics.events) {
                        if (TextUtils.equals(event, "Lazy_Add")) {
                            PushStatistics.events.remove(event);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
            }

            reflectTurnOnPush(this.loadChannelClass(channel.getPushChannelId()));
        } else {
            PushSender.getLogger().debug("PushChannelProxy isStrategyChannel false. " + channel.name());
        }

    }

    public void turnOnChannels(PushChannel[] pushChannels) {
        for (PushChannel pushChannel : pushChannels) {
            if (pushChannel == null) {
                continue;
            }
            Class channelClass = loadChannelClass(pushChannel.getPushChannelId());
            if (channelClass == null) {
                continue;
            }
            boolean isLazy;
            synchronized (ChannelProxy.class) {
                // A queued channel is left off here and waits for releaseLazyInit to turn it on.
                isLazy = lazyChannels.contains(pushChannel);
            }
            if (isLazy) {
                PushSender.getLogger().debug("PushChannelProxy skit turnOn wait for app call `releaseLazyInit4TurnOn` : " + pushChannel.name());
            } else {
                reflectTurnOnPush(channelClass);
            }
        }
    }

    /** Channels named by the init options wait for releaseLazyInit: the same queue as lazyInit. */
    public void setLazyInitList(List<PushChannel> pushChannels) {
        lazyInit(pushChannels);
    }

    public void initChannel(PushChannel pushChannel) {
        initChannels(new PushChannel[]{pushChannel});
    }

    public void prepareChannels(PushChannel[] pushChannels) {
        initChannels(pushChannels);
    }

    public Class getChannelClass(int channel) {
        return loadChannelClass(channel);
    }

    public static void disableChannel(Class pushChannelClass) {
        reflectTurnOffPush(pushChannelClass);
    }
}

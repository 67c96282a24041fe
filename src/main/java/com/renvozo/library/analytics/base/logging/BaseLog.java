/*
 * Routes log messages from static entry points to a chain of Logger instances held by one Holder,
 * whose chain starts with a console logger at debug level. There are two tiers of entry points.
 * The debug/info/warn/error forms with a group hand the message to every chained logger. The short
 * d/i/w/e forms use the fixed group "[Base]-" and first compare against the cached static level.
 * That level is the minimum over the chain, recomputed when addLogger or addNewFileLogger appends
 * a logger; setLevel can overwrite it until the next append.
 */
package com.renvozo.library.analytics.base.logging;

import androidx.compose.foundation.text2.input.m_2;

import com.renvozo.library.analytics.base.utils.SingleChain;

import logfile.WatchedFile;

/**
 * 基础库使用的日志打印类。
 *
 */
public final class BaseLog
{
    /**
     * LOG LEVEL DEBUG
     */
    public static final int LEVEL_DEBUG = 3;
    /**
     * LOG LEVEL INFO
     */
    public static final int LEVEL_INFO = 4;
    /**
     * LOG LEVEL WARNING
     */
    public static final int LEVEL_WARNING = 5;
    /**
     * LOG LEVEL ERROR
     */
    public static final int LEVEL_ERROR = 6;
    /**
     * LOG LEVEL OFF.
     */
    public static final int LEVEL_OFF = 7;

    /**
     * Logger that fans each call out to the whole chain, so BaseLog can treat many loggers as one.
     */
    public static class Holder implements Logger
    {
        static volatile Holder instance = new Holder();

        private final SingleChain<Logger> chain;

        private Holder()
        {
            // The chain is never empty: the console logger is its head, and loggers added later
            // are appended behind it.
            this.chain = SingleChain.with(new ConsoleLogger(LEVEL_DEBUG));
        }

        @Override
        public void print(int level, String tag, String msg)
        {
            // Walks a local cursor from the head and gives every node every message, so filtering
            // is left to each node; BlockFileLogger, for one, drops messages below its own level.
            SingleChain<Logger> chain = this.chain;
            while (null != chain)
            {
                chain.mNode.print(level, tag, msg);
                chain = chain.next();
            }
        }

        @Override
        public int getLevel()
        {
            SingleChain<Logger> chain = this.chain;
            // Starts at LEVEL_OFF and keeps the lowest, most verbose node level: nodes at 3 and 5
            // give min(7, 3, 5) = 3.
            int level = LEVEL_OFF;
            while (null != chain)
            {
                level = Math.min(level, chain.mNode.getLevel());
                chain = chain.next();
            }
            return level;
        }
    }

    /**
     * No check of BaseLog.level here; the message goes straight to the chain.
     */
    public static void debug(String group, String className, String msg)
    {
        Holder.instance.print(LEVEL_DEBUG, m_2.a(group, className), msg);
    }

    public static void info(String group, String className, String msg)
    {
        Holder.instance.print(LEVEL_INFO, m_2.a(group, className), msg);
    }

    public static void warn(String group, String className, String msg)
    {
        Holder.instance.print(LEVEL_WARNING, m_2.a(group, className), msg);
    }

    public static void error(String group, String className, String msg)
    {
        Holder.instance.print(LEVEL_ERROR, m_2.a(group, className), msg);
    }

    /**
     * Formats before dispatch even when no logger keeps the message, and a malformed format string
     * throws from String.format.
     */
    public static void debug(String group, String className, String format, Object... args)
    {
        Holder.instance.print(LEVEL_DEBUG, m_2.a(group, className), String.format(format, args));
    }

    public static void info(String group, String className, String format, Object... args)
    {
        Holder.instance.print(LEVEL_INFO, m_2.a(group, className), String.format(format, args));
    }

    public static void warn(String group, String className, String format, Object... args)
    {
        Holder.instance.print(LEVEL_WARNING, m_2.a(group, className), String.format(format, args));
    }

    public static void error(String group, String className, String format, Object... args)
    {
        Holder.instance.print(LEVEL_ERROR, m_2.a(group, className), String.format(format, args));
    }

    /**
     * 增加一个 Logger 实例到日志全局集合中，实例将会接收到所有日志的回调。
     *
     * @param logger 要实例。
     */
    public static void addLogger(Logger logger)
    {
        Holder.instance.chain.append(logger);

        // With no parameter named level in scope, this assigns the static field, recaching the
        // chain minimum and discarding any value set by setLevel.
        level = Holder.instance.getLevel();
    }

    /**
     * 增加一个写入文件的 Logger；等级超出 [LEVEL_DEBUG,LEVEL_OFF] 或为 LEVEL_OFF 时不添加。
     *
     * @param level 打印日志的等级。
     * @param file  日志写入的文件。
     */
    public static void addNewFileLogger(int level, WatchedFile file)
    {
        // Out-of-range values collapse to LEVEL_OFF, so 2 or 9 both end in the early return and no
        // file logger is added.
        if (level > LEVEL_OFF || level < LEVEL_DEBUG)
        {
            level = LEVEL_OFF;
        }
        if (level == LEVEL_OFF)
        {
            return;
        }
        Holder.instance.chain.append(new BlockFileLogger(level, file));

        // Qualified with BaseLog because the parameter level shadows the static field here.
        BaseLog.level = Holder.instance.getLevel();
    }

    /**
     * Starts at LEVEL_OFF, so d/i/w/e print nothing until setLevel, addLogger or addNewFileLogger
     * lowers it.
     */
    private static int level = BaseLog.LEVEL_OFF;

    /**
     * 获取日志打印的等级，如果增加了不同等级的 Logger 实例，将按照最高的打印等级打印。
     *
     * @return 一个日志等级值，应该为 {@link #LEVEL_DEBUG} 到 {@link #LEVEL_OFF} 之间的值。
     */
    public static int getLevel()
    {
        // Returns the cached value, not a fresh walk of the chain.
        return level;
    }

    /**
     * 设置日志打印的等级。
     *
     * @param level 打印日志的等级。范围为 [LEVEL_DEBUG,LEVEL_OFF]。
     */
    public static void setLevel(int level)
    {
        // Example: setLevel(2) stores 7 and silences every d/i/w/e call; setLevel(5) lets w and e
        // through but not d or i.
        if (level > LEVEL_OFF || level < LEVEL_DEBUG)
        {
            level = LEVEL_OFF;
        }
        BaseLog.level = level;
    }

    /**
     * Debugging message
     *
     * @param msg message
     */
    public static void d(String className, String msg)
    {
        if (BaseLog.level <= LEVEL_DEBUG)
        {
            debug("[Base]-", className, msg);
        }
    }

    /**
     * Debugging message
     *
     * @param format format
     * @param args   args
     */
    public static void d(String className, String format, Object... args)
    {
        if (BaseLog.level <= LEVEL_DEBUG)
        {
            // Three String arguments select the non-varargs debug overload, so the already
            // formatted text is not passed through String.format a second time.
            debug("[Base]-", className, String.format(format, args));
        }
    }

    /**
     * Info message
     *
     * @param msg message
     */
    public static void i(String className, String msg)
    {
        if (BaseLog.level <= LEVEL_INFO)
        {
            info("[Base]-", className, msg);
        }
    }

    /**
     * Info message
     *
     * @param format format
     * @param args   args
     */
    public static void i(String className, String format, Object... args)
    {

        if (BaseLog.level <= LEVEL_INFO)
        {
            info("[Base]-", className, String.format(format, args));
        }
    }

    /**
     * Warning message
     *
     * @param msg message
     */
    public static void w(String className, String msg)
    {
        if (BaseLog.level <= LEVEL_WARNING)
        {
            warn("[Base]-", className, msg);
        }
    }

    /**
     * Warning message
     *
     * @param format format
     * @param args   args
     */
    public static void w(String className, String format, Object... args)
    {
        if (BaseLog.level <= LEVEL_WARNING)
        {
            warn("[Base]-", className, String.format(format, args));
        }
    }

    /**
     * Error message
     *
     * @param msg message
     */
    public static void e(String className, String msg)
    {
        // LEVEL_ERROR is 6, so only a cached level of 7 suppresses e.
        if (BaseLog.level <= LEVEL_ERROR)
        {
            error("[Base]-", className, msg);
        }
    }

    /**
     * Error message
     *
     * @param format format
     * @param args   args
     */
    public static void e(String className, String format, Object... args)
    {
        if (BaseLog.level <= LEVEL_ERROR)
        {
            error("[Base]-", className, String.format(format, args));
        }
    }
}

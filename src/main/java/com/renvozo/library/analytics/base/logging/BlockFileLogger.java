/*
 * Buffers formatted log lines in memory and appends them to a file in batches on a background
 * thread. print adds a timestamped line to the instance buffer under a lock shared by every
 * instance, and hands off a batch once 20 lines collect. An idle listener registered with the job
 * engine flushes whatever remains when the engine goes idle. Each batch becomes an
 * AsyncSaveFileRunnable that opens the file for appending as UTF-8, writes one line per entry and
 * closes it.
 */
package com.renvozo.library.analytics.base.logging;

import android.os.MessageQueue;
import android.support.v4.media.d_2;
import android.text.format.DateFormat;
import android.util.Log;

import com.renvozo.library.analytics.base.job.DefaultJobEngine;
import com.renvozo.library.analytics.base.utils.IoUtil;
import com.renvozo.library.analytics.base.utils.ThreadUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import logfile.WatchedFile;

class BlockFileLogger implements Logger
{
    public static final class Holder
    {
        static final List<String> pending = new ArrayList<String>(20);

        // 访问 pending 时使用的锁
        static final Object lock = new Object();

        /**
         * Synchronized because every call mutates the one shared Calendar before formatting it.
         */
        public static synchronized String formatTimestamp()
        {
            calendar.setTimeInMillis(System.currentTimeMillis());
            return DateFormat.format("yyMMdd HH:mm:ss", calendar).toString();
        }

        private static Calendar calendar = Calendar.getInstance();

        private Holder()
        {
        }
    }

    /**
     * Inner class so run can reach this logger's saveLines and its fileInfo.
     */
    public class AsyncSaveFileRunnable implements Runnable
    {
        final String[] lines;

        public AsyncSaveFileRunnable(String[] lines)
        {
            this.lines = lines;
        }

        @Override
        public void run()
        {
            saveLines(lines);
        }
    }

    private final int level;
    private WatchedFile fileInfo;
    private OnJobIdleChecker idleChecker;
    /**
     * Guarded by Holder.lock, not by the list itself: print threads add to it while the idle
     * handler drains it.
     */
    private final List<String> pending = new ArrayList<String>(20);

    public BlockFileLogger(int level, WatchedFile fileInfo)
    {
        idleChecker = new OnJobIdleChecker();
        this.level = level;
        this.fileInfo = fileInfo;
        // Without this registration, fewer than 20 buffered lines would stay in memory until more
        // logging pushed the count to 20.
        if (level < BaseLog.LEVEL_OFF)
        {
            DefaultJobEngine.scheduler().addOnEngineIdleListener(idleChecker);
        }
    }

    /**
     * Callers hold Holder.lock; copying and clearing in one locked step keeps a line from being
     * written twice or lost between the two.
     */
    private String[] drainLines(List<String> from)
    {
        String[] lines = new String[from.size()];
        lines = from.toArray(lines);
        from.clear();
        return lines;
    }

    private void saveLines(String[] lines)
    {
        // Read once into a local so the whole batch goes to one file.
        final WatchedFile fileInfo = this.fileInfo;

        if (fileInfo != null)
        {
            File file = fileInfo.file;
            PrintWriter writer = null;
            try
            {

                // A fresh stream in append mode for each batch; an unreachable path raises
                // FileNotFoundException and the batch is dropped.
                OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
                writer = new PrintWriter(osw, true);
            }
            catch (FileNotFoundException e)
            {
                // This warning goes back through BaseLog and can be buffered by this same logger
                // when its level admits warnings.
                BaseLog.w("FileHelper", "Can't save to file：" + file.getAbsolutePath());
            }
            catch (UnsupportedEncodingException e)
            {
                BaseLog.w("FileHelper", "Encoding error, Can't save to file：" + file.getAbsolutePath());
            }
            if (null == writer)
            {
                return;
            }
            else
            {
                try
                {
                    for (String line : lines)
                    {
                        writer.print(line);
                        writer.println();
                    }
                }
                catch (Exception e)
                {
                    // A write failure ends the batch, so lines after the failing one are not
                    // written; the finally still closes the writer.
                    Log.w("bf", "failure");
                }
                finally
                {
                    IoUtil.close(writer);
                }

            }
        }
    }

    public class OnJobIdleChecker implements MessageQueue.IdleHandler
    {
        private OnJobIdleChecker()
        {
        }

        @Override
        public boolean queueIdle()
        {
            String[] lines = null;
            synchronized (Holder.lock)
            {
                List<String> logs = pending;
                if (logs.size() > 0)
                {
                    lines = drainLines(logs);
                }
            }
            if (lines != null)
            {
                ThreadUtils.runOnAsyncBackgroundThread(new AsyncSaveFileRunnable(lines));
            }
            // level is final, so every call gives the same answer; under the IdleHandler contract,
            // true keeps the handler registered for later idle periods.
            return level < BaseLog.LEVEL_OFF;
        }
    }

    @Override
    public int getLevel()
    {
        return level;
    }

    @Override
    public void print(int level, String tag, String msg)
    {
        // Inclusive threshold: a file logger at 5 keeps levels 5 and 6 and drops 3 and 4.
        if (level >= this.level)
        {
            String time = Holder.formatTimestamp();
            // The builder holds the timestamp, the numeric level and the tag; it and the message
            // go to d_2.a to form the stored line.
            String finalMsg = d_2.a("] ", msg, new StringBuilder().append(time).append(" [").append(level).append("][").append(tag));
            String[] lines = null;

            List<String> logs;
            synchronized (Holder.lock)
            {
                logs = pending;
                logs.add(finalMsg);
                // Example: with 19 lines buffered, the 20th add drains all 20 into one batch and
                // leaves the list empty.
                if (logs.size() >= 20)
                {
                    lines = drainLines(logs);
                }
            }
            // The batch is handed off after the lock is released, so disk I/O does not hold the
            // lock that other print calls need.
            if (null != lines)
            {
                ThreadUtils.runOnAsyncBackgroundThread(new AsyncSaveFileRunnable(lines));
            }
        }
    }
}

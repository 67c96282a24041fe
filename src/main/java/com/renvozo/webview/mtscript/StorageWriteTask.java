/*
 * Stores the model's value under its key with UriUtils.putString. Only after that write does it
 * run the script returned by the storage script's getHandlerScript. Both steps happen on whatever
 * thread executes the task.
 */
package com.renvozo.webview.mtscript;

import com.renvozo.webview.utils.UriUtils;

public final class StorageWriteTask implements Runnable {
    public final MTCommandStorageScript script;
    public final MTCommandStorageScript.Model model;

    public StorageWriteTask(MTCommandStorageScript script, MTCommandStorageScript.Model model) {
        this.script = script;
        this.model = model;
    }

    @Override
    public void run() {
        MTCommandStorageScript.Model model = this.model;
        UriUtils.putString(model.key, model.value);

        String script = this.script.getHandlerScript();
        this.script.runScript(script);
    }
}

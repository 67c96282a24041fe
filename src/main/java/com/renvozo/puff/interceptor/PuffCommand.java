/*
 * Bean that PuffChain recognises and routes to each interceptor's onHandleCommand instead of the
 * upload path; values travel as extras on its option.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.PuffOption;

/**
 * 一些基础命令，用于存储操作指令和运行数值
 */

public class PuffCommand extends PuffBean {
    public PuffCommand(String puffKey, String puffToken, PuffOption puffOption) {
        super(puffKey, puffToken, puffOption);
    }

    /**
     * Returned by PuffChain after running a command, with code 9999 rather than an upload result.
     */
    public static Puff.Response createCommandResponse() {
        Puff.Error error = new Puff.Error("pullCall", "You can ignore this message.", 9999);
        return new Puff.Response(error);
    }


    public PuffCommand(String puffKey, String puffToken, PuffFileType fileType, PuffOption
            puffOption) {
        super(puffKey, puffToken, fileType, puffOption);
    }

    /**
     * Returns the default when the option is null or lacks the key, even if the stored value is
     * null.
     */
    public Object getCommandValue(String key, Object defValue) {
        PuffOption option = getPuffOption();
        if (option != null && option.containsExtra(key)) {
            return option.getExtra(key);
        }
        return defValue;
    }

    public void putCommandValue(String key, Object val) {
        PuffOption option = getPuffOption();
        // Unlike the getter, this does not check the option for null.
        option.putExtra(key, val);
    }
}

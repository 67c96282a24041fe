/*
 * On the first token attempt, reorders the call's tokens so those whose server already holds a
 * saved chunk record for this bean come first, then proceeds. A token's record status comes from
 * its server's key generator and chunk recorder and is cached for the length of one sort. When the
 * token index is not 0, the order is left as it is.
 */
package com.renvozo.puff.interceptor;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffBean;
import com.renvozo.puff.PuffCall;
import com.renvozo.puff.PuffStepInfo;
import com.renvozo.puff.log.PLog;
import com.renvozo.puff.uploader.library.recorder.ChunkRecorder;
import com.renvozo.puff.uploader.library.recorder.KeyGenerator;
import com.renvozo.puff.utils.PuffStatics;
import com.renvozo.puff.utils.PuffUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 断点续传的实现。主要是重排Token，让拥有进度数据的Token排序在前方
 */
public class ResumeUpload implements Interceptor {


    @Override
    public void onHandleCommand(Chain chain, PuffCommand command) {
        PLog.debug("onHandleCommand ResumeUpload ");
    }

    @Override
    public Puff.Response onIntercept(Chain chain) {
        PLog.debug("ResumeUpload start");
        long t = System.currentTimeMillis();

        PuffCall call = chain.getPuffCall();
        PuffBean bean = call.getPuffBean();
        Puff.Token[] tokens = call.getTokens();
        PuffStatics statics = call.getStatics();
        int tokenIndex = call.getTokenIndex();

        statics.addStepInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept(tokenIndex is " + tokenIndex + ")"));
        // Sorting only at index 0 keeps the order fixed once a later token is in use.
        if (tokenIndex == 0) {
            // 重排序Token次序
            List<Puff.Token> tokenList = new LinkedList<Puff.Token>(Arrays.asList(tokens));
            Comparator<Puff.Token> comparator = new TokenComparator(bean);
            Collections.sort(tokenList, comparator);
            // The list has the same length as the array, so toArray writes the sorted tokens back
            // into that same array.
            tokenList.toArray(tokens);
            call.setTokens(tokens);

            PLog.debug("Token 重排序结果: %s", Arrays.toString(tokens));
        }

        statics.addStepTimeInfo(new PuffStepInfo(getInterceptorName() + ".onIntercept() :【 " + (System
                .currentTimeMillis() - t) + " 】"));
        return chain.proceed(call);
    }


    @Override
    public Puff.Response onInterceptorError(Throwable e) {
        // The message can be null if the exception has none.
        Puff.Error error = new Puff.Error("upload", e.getMessage(), 1);
        return new Puff.Response(error);
    }

    @Override
    public String getInterceptorName() {
        return "ResumeUpload";
    }

    /**
     * 按是否存在分片记录对Token排序，存在记录的排在前面
     */
    public class TokenComparator implements Comparator<Puff.Token> {
        private final static int VALUE_RECORDER_EXIST = 1;
        private final static int VALUE_RECORDER_UNEXIST = 0;

        private final PuffBean puffBean;
        /**
         * A new comparator is built for each sort, so each token's recorder is read at most once
         * per sort, keyed by the Token's equals and hashCode.
         */
        private HashMap<Puff.Token, Integer> tokenValueMap = new HashMap<Puff.Token, Integer>();

        public TokenComparator(PuffBean puffBean) {
            this.puffBean = puffBean;
        }

        private int calculateToken(Puff.Token token) {
            Integer value = tokenValueMap.get(token);
            if (value == null) {
                value = searchRecorder(token);
                tokenValueMap.put(token, value);
            }
            return value;
        }

        /**
         * Returns 1 only when a non-empty record exists under the key built from the bean, the
         * token key and the generator; a missing server, generator or recorder gives 0.
         */
        private int searchRecorder(Puff.Token token) {
            Puff.Server server = token.server;
            if (null == server) {
                return VALUE_RECORDER_UNEXIST;
            }
            KeyGenerator keyGenerator = server.getKeyGenerator();
            ChunkRecorder chunkRecorder = server.getChunkRecorder();
            if (null == keyGenerator || null == chunkRecorder) {
                return VALUE_RECORDER_UNEXIST;
            }
            byte[] data = chunkRecorder.get(PuffUtils.getRecordKey(puffBean, token.key, keyGenerator));
            if (null != data && data.length > 0) {
                return VALUE_RECORDER_EXIST;
            }
            return VALUE_RECORDER_UNEXIST;
        }

        @Override
        public int compare(Puff.Token token1, Puff.Token token2) {

            int value1 = calculateToken(token1);
            int value2 = calculateToken(token2);

            if (value1 == value2) {
                return 0;
            }
            // Values are only 0 or 1, so a token with a record compared against one without gives
            // 0 - 1 = -1 and sorts first.
            return value2 - value1;
        }
    }
}

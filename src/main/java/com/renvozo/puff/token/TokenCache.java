/*
 * Keeps upload tokens in memory, grouped by a key made from the bucket, the file-type tag and a
 * strictness marker, with separate maps for test and non-test tokens. putToken appends batches of
 * items to the tail of a key's list, pullToken peeks at the head, and pollToken checks the head
 * for expiry before removing it, so items are handed out first in, first out. All map access runs
 * under the instance lock. Building the singleton also sets up the SQLite database with PuffTable.
 */
package com.renvozo.puff.token;

import android.text.TextUtils;

import com.renvozo.puff.Puff;
import com.renvozo.puff.PuffContext;
import com.renvozo.puff.PuffFileType;
import com.renvozo.puff.db.PuffDBHelper;
import com.renvozo.puff.log.PLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Token cache.
 */
public class TokenCache {
    private static volatile TokenCache INSTANCE;

    //tag|tokenTokens
    private final HashMap<String, LinkedList<TokenItem>> tokenMap;
    /**
     * Same layout as tokenMap, but used when isTest is true.
     */
    private final HashMap<String, LinkedList<TokenItem>> tokenMapTest;

    public static TokenCache getInstance() {
        if (INSTANCE == null) {
            synchronized (TokenCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TokenCache();
                }
            }
        }

        return INSTANCE;
    }

    private TokenCache() {
        this.tokenMap = new HashMap<>();
        this.tokenMapTest = new HashMap<>();

        /**
         * 初始化数据库
         */
        PuffDBHelper.initSQLite(PuffContext.getContext(), new PuffTable());
    }

    private HashMap<String, LinkedList<TokenItem>> getTokenMap(boolean isTest){
        if(isTest){
            return tokenMapTest;
        }

        return tokenMap;
    }

    /**
     * For bucket "b", a type whose tag is "img" and marker "s", the key is "b-img-s". mapModuleKey
     * gives its prefix "b-img", which clearToken(bucket, type) matches with startsWith.
     */
    private String mapKey(String bucket, PuffFileType type, String strictMarkStr) {
        return bucket + "-" + type.getTag() + "-" + strictMarkStr;
    }

    private String mapModuleKey(String bucket, PuffFileType type) {
        return bucket + "-" + type.getTag();
    }

    /**
     * Clear history token from cache.
     *
     * @param bucket the bucket
     * @param type   the type
     */
    public void clearToken(String bucket, PuffFileType type, String strictMarkStr) {
        // Removes only the exact key, in both the test and the non-test map.
        synchronized (this) {
            tokenMap.remove(mapKey(bucket, type, strictMarkStr));
            tokenMapTest.remove(mapKey(bucket, type, strictMarkStr));
        }
    }

    public int getCacheTokenCount(String bucket, PuffFileType type, String strictMarkStr) {
        String key = mapKey(bucket, type, strictMarkStr);
        synchronized (this) {
            // i == 0 reads the test map first; the first map that has a list for the key decides
            // the count, even when that list is empty.
            for(int i=0;i<2;i++) {
                List<TokenItem> tokens = this.getTokenMap(i==0).get(key);
                if (tokens != null) {
                    return tokens.size();
                }
            }
            return 0;
        }
    }

    /**
     * Gets valid token
     *
     * @param bucket the bucket
     * @param type   the type
     * @return the valid token
     */
    public TokenItem pollToken(String bucket, PuffFileType type, String strictMarkStr, boolean isTest){
        // 取出对应的Token并验证是否已过期：
        // 如果过期，删除与其bucket相关的所有Token，重新请求；
        // 如果未过期，从缓存中移除并返回该Token.
        TokenItem token = pullToken(bucket, type, strictMarkStr,isTest);
        // Expiry is judged on each inner Puff.Token's expireTimeMillis, not on the item's own
        // expireTimemillis.
        if (token != null && token.tokens != null && token.tokens.length > 0) {
            String key = mapKey(bucket, type, strictMarkStr);
            for (Puff.Token tokenItem : token.tokens) {
                if (tokenItem.expireTimeMillis < System.currentTimeMillis()) {
                    PLog.debug("发现 token[%s] 已过期!", tokenItem);
                    PLog.debug("[%s] 的 Token 存在过期情况，我们删除该类别的所有 token 并重新请求.", key);
                    // One expired token clears every marker for this bucket and type in both maps,
                    // not just this key, and the caller gets null.
                    clearToken(bucket, type);
                    return null;
                }
            }
            synchronized (this) {
                LinkedList<TokenItem> tokens = this.getTokenMap(isTest).get(key);
                // The expiry check ran outside the lock, so another thread may have taken this
                // item in the meantime; if it is gone, the method starts over with the new head.
                if (tokens == null || !tokens.remove(token)) {
                    return pollToken(bucket, type, strictMarkStr, isTest);
                }
            }
            return token;
        } else {
            return null;
        }
    }

    public TokenItem pullToken(String bucket, PuffFileType type, String strictMarkStr, boolean isTest) {
        return pullToken(bucket, type, strictMarkStr,isTest, true);
    }

    /**
     * Put token.
     *
     * @param bucket the bucket
     * @param type   the type
     * @param tokens the tokens
     */
    public void putToken(String bucket, PuffFileType type, String strictMarkStr, boolean isTest, List<TokenItem> tokens) {
        String key = mapKey(bucket, type, strictMarkStr);
        // Each item's tag is overwritten with the cache key before it is stored, so every item
        // carries the key it was filed under.
        for(TokenItem tokenItem : tokens){
            tokenItem.tag = key;
        }
        synchronized (this) {
            LinkedList<TokenItem> cachedTokens = this.getTokenMap(isTest).get(key);

            if (cachedTokens == null) {
                cachedTokens = new LinkedList<>();
                this.getTokenMap(isTest).put(key, cachedTokens);
            }
            // New items go after any that are already cached, so older tokens are polled first.
            cachedTokens.addAll(tokens);
        }
    }

    public TokenItem pullToken(String bucket, PuffFileType type, String strictMarkStr, boolean isTest, boolean checkTokenExpired) {
        String key = mapKey(bucket, type, strictMarkStr);
        TokenItem token;
        synchronized (this) {
            LinkedList<TokenItem> tokens = this.getTokenMap(isTest).get(key);
            // Returns the head without removing it, or null when the key has no list or an empty
            // one.
            token = tokens != null && !tokens.isEmpty() ? tokens.getFirst() : null;
        }
        return token;
    }

    /**
     * Clear history all token from cache. (同一Bucket下的类型)
     *
     * @param bucket the bucket
     * @param type   the type
     */
    public void clearToken(String bucket, PuffFileType type) {
        String mapModuleKey = mapModuleKey(bucket, type);
        synchronized (this) {
            for(int i=0;i<2;i++) {
                // Runs twice, once for the test map (i == 0) and once for the other. Removal goes
                // through the iterator so the map can change during the loop without a
                // ConcurrentModificationException.
                Iterator<Map.Entry<String, LinkedList<TokenItem>>> iterator = this.getTokenMap(i==0).entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey().startsWith(mapModuleKey)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * The type Token item.
     */
    public static class TokenItem {
        /**
         * Row id assigned by the database; set only when the item is read back through TokenEntry.
         */
        public int _id;

        public String tag;
        /**
         * 从请求到的Token中可以获取到的 /后缀名
         */
        public String suffix;
        /**
         * 过期时间
         */
        public long expireTimemillis;
        public boolean isTest = false;

        public Puff.Token[] tokens;

        /**
         * Instantiates a new Token item.
         *
         * @param tokens the tokens
         */
        public TokenItem(Puff.Token[] tokens) {
            this.tokens = tokens;
            if (tokens == null || tokens.length == 0) {
                PLog.warn("tokens is:" + tokens);
            } else {
                Puff.Token t = tokens[0];
                // The item's expiry and suffix come from the first token only; with a null or
                // empty array they keep their defaults of 0 and null.
                this.expireTimemillis = t.expireTimeMillis;
                this.suffix = getSuffix(t);
            }
        }

        private String getSuffix(Puff.Token t) {
            if(t==null || TextUtils.isEmpty(t.key)){
                return "";
            }

            // Returns the text after the last dot: "dir/photo.jpg" gives "jpg", while "photo" and
            // ".jpg" (dot at index 0) both give an empty string.
            int dotIndex = t.key.lastIndexOf('.');
            if(dotIndex > 0){
                return t.key.substring(dotIndex+1);
            }else{
                return "";
            }
        }

        @Override
        public String toString() {
            return "TokenItem{" +
                    "_id=" + _id +
                    ", tag='" + tag + '\'' +
                    ", suffix='" + suffix + '\'' +
                    ", expireTimemillis=" + expireTimemillis +
                    ", isTest=" + isTest +
                    ", tokens=" + Arrays.toString(tokens) +
                    '}';
        }
    }
}

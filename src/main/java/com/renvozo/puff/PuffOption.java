package com.renvozo.puff;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * PuffOption holds the settings for a request, including extra data, fields and headers.
 */
public class PuffOption implements Parcelable {

    /**
     * 不参与 Parcel 序列化，在 {@link #copy()} 中按引用复制
     */
    public NetworkReadyHandler readyHandler;

    /**
     * 静态接口：请确保回调函数返回之后才能发起网络请求
     */
    public interface NetworkReadyHandler {
        public void waitUntilNetworkReady();
    }

    //Request token url
    private String requestTokenUrl;
    public String mimeType = "application/octet-stream";//content type of file
    protected boolean keepSuffix = false;// 是否保留源文件后缀

    protected final HashMap<String, Object> extraData = new HashMap<String, Object>();

    // extra data which used to server side request form callback.
    private final HashMap<String, Object> extraField = new HashMap<String, Object>();

    //Set the headers to the extra headers
    protected final HashMap<String, String> extraHeaders = new HashMap<String, String>();

    //user agent
    private String userAgent;

    public PuffOption() {

    }

    public boolean containsExtra(String key) {
        return extraData.containsKey(key);
    }

    /**
     * Copies userAgent and extraData by round-tripping through a Parcel; requestTokenUrl, mimeType,
     * keepSuffix, extraField and extraHeaders are copied directly afterwards.
     * Every extraData value must be Serializable, or writeSerializable throws.
     */
    public PuffOption copy() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        PuffOption copy = new PuffOption(p);
        p.recycle();
        // readyHandler is not in the Parcel, so it is shared by reference after reading.
        copy.readyHandler = readyHandler;
        copy.requestTokenUrl = requestTokenUrl;
        copy.mimeType = mimeType;
        copy.keepSuffix = keepSuffix;
        copy.extraField.putAll(extraField);
        copy.extraHeaders.putAll(extraHeaders);
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getExtra(String key) {
        return extraData.get(key);
    }

    public Object getExtraField(String key) {
        return extraField.get(key);
    }

    /**
     * Returns the live map, so edits change this option directly.
     */
    public Map<String, Object> getExtraFields() {
        return extraField;
    }

    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    public String getRequestTokenUrl() {
        return requestTokenUrl;
    }

    public String getUserAgent() {
        return userAgent;
    }


    public boolean isKeepSuffix() {
        return keepSuffix;
    }

    @SuppressWarnings("unchecked")
    public void putExtra(String key, Object value) {
        extraData.put(key, value);
    }

    @SuppressWarnings("unchecked")
    public void putExtraField(String key, Object value) {
        extraField.put(key, value);
    }

    public void putExtraHeader(String key, String value) {
        extraHeaders.put(key, value);
    }

    public void setKeepSuffix(boolean keepSuffix) {
        this.keepSuffix = keepSuffix;
    }

    /**
     * 设置 requestTokenUrl
     */
    public void setRequestTokenUrl(String requestTokenUrl) {
        this.requestTokenUrl = requestTokenUrl;
    }

    /**
     * Set the user agent.
     *
     * @param userAgent user agent
     */
    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public String toString() {
        return "PuffOption{" +
                "userAgent='" + userAgent + '\'' +
                ", extraData=" + extraData +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match PuffOption(Parcel).
        dest.writeString(userAgent);
        dest.writeSerializable(extraData);
    }

    public PuffOption(Parcel in) {
        userAgent = in.readString();
        HashMap extraDataFromPacel = (HashMap) in.readSerializable();
        // The guard keeps extraData empty rather than failing when the Parcel holds null.
        if (extraDataFromPacel != null) {
            extraData.putAll(extraDataFromPacel);
        }
    }

    public static final Creator<PuffOption> CREATOR = new Creator<PuffOption>() {
        @Override
        public PuffOption createFromParcel(Parcel in) {
            return new PuffOption(in);
        }

        @Override
        public PuffOption[] newArray(int size) {
            return new PuffOption[size];
        }
    };

}

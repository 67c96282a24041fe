/*
 * Collects one HTTP request in fields and concurrent maps: method, URL, query parameters, headers
 * and four kinds of body content. From these it builds an OkHttp Request. HttpClient2.execute3
 * reads the URL, query and header maps directly, and it calls isEmpty and buildRequest to choose
 * and build a body. buildRequest picks one encoding from which body maps hold entries, wraps the
 * body in RequestBodyWrapper and always sets POST. The one Request.Builder lives as long as the
 * object and is changed on every build.
 */
package app.http;

import body.RequestBodyWrapper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class HttpRequestBuilder2 {
    /**
     * The String constructor sets only GET or POST and leaves null otherwise; execute3 treats null
     * as post-only-if-a-body-map-has-content.
     */
    public String method;
    public String url;
    /**
     * ConcurrentHashMap rejects null keys and values, so such a put throws; its unspecified
     * iteration order decides the order of query parameters and multipart parts.
     */
    public final ConcurrentHashMap<String, String> queryParams;
    public final ConcurrentHashMap<String, String> headers;
    public final ConcurrentHashMap<String, String> formFields;
    public final ConcurrentHashMap<String, String> textParts;
    /**
     * Sent as application/octet-stream; in multipart bodies the key is the field name and
     * File.getName supplies the filename.
     */
    public final ConcurrentHashMap<String, File> fileParts;
    public final ConcurrentHashMap<String, byte[]> byteParts;
    public final Request.Builder requestBuilder;
    /**
     * Assigned by HttpClient2.execute3 just before executing; null until then.
     */
    public Call call;

    public HttpRequestBuilder2() {
        this.method = null;
        // Stays empty until setUrl or direct assignment; Request.Builder.url rejects an empty
        // string with IllegalArgumentException when execute3 runs.
        this.url = "";
        this.queryParams = new ConcurrentHashMap<>();
        this.headers = new ConcurrentHashMap<>();
        this.formFields = new ConcurrentHashMap<>();
        this.textParts = new ConcurrentHashMap<>();
        this.fileParts = new ConcurrentHashMap<>();
        this.byteParts = new ConcurrentHashMap<>();
        this.requestBuilder = new Request.Builder();
    }

    public HttpRequestBuilder2(String method) {
        this();
        // The check trims and ignores case but stores the string unchanged, e.g. " post " keeps
        // its spaces, which execute3 handles because it trims too. "PUT" or "" leaves method null,
        // and a null argument throws NullPointerException at length().
        if (method.length() > 0 && (method.trim().equalsIgnoreCase("GET") || method.trim().equalsIgnoreCase("POST"))) {
            this.method = method;
        }
    }

    public final Request buildRequest() {
        // With no body content the request still posts a zero-length octet-stream body; every
        // branch below calls post, so the built request always has a body.
        if (isEmpty()) {
            MediaType textType = MediaType.parse("application/octet-stream");
            RequestBody emptyBody = RequestBody.create(textType, "");
            requestBuilder.post(emptyBody);
        } else {
            // Only form fields and nothing else: sent URL-encoded rather than as multipart.
            if (!formFields.isEmpty() && textParts.isEmpty() && fileParts.isEmpty() && byteParts.isEmpty()) {
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, String> entry : formFields.entrySet()) {
                    formBuilder.add(entry.getKey(), entry.getValue());
                }
                FormBody formBody = formBuilder.build();
                requestBuilder.post(new RequestBodyWrapper(formBody));
            } else if (formFields.isEmpty() && !textParts.isEmpty() && fileParts.isEmpty() && byteParts.isEmpty()) {
                // Several text parts with no other content go into a multipart body with no type
                // set, so OkHttp's default multipart/mixed applies, unlike the form-data branches
                // below.
                if (textParts.size() > 1) {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    for (Map.Entry<String, String> entry : textParts.entrySet()) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                    MultipartBody multipartBody = multipartBuilder.build();
                    requestBuilder.post(new RequestBodyWrapper(multipartBody));
                } else {
                    // A single text part: the key is the media type, the value the content
                    for (Map.Entry<String, String> entry : textParts.entrySet()) {
                        // MediaType.parse returns null for a key that is not a valid media type,
                        // and the body then goes out without a content type.
                        RequestBody textBody = RequestBody.create(MediaType.parse(entry.getKey()), entry.getValue());
                        requestBuilder.post(new RequestBodyWrapper(textBody));
                        // The loop only takes the first entry, and the map holds exactly one entry
                        // here.
                        break;
                    }
                }
            } else if (formFields.isEmpty() && textParts.isEmpty() && !fileParts.isEmpty() && byteParts.isEmpty()) {
                // Several files go into a multipart/form-data body, each part named by its key.
                if (fileParts.size() > 1) {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    for (Map.Entry<String, File> entry : fileParts.entrySet()) {
                        File file = entry.getValue();
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                    }
                    MultipartBody multipartBody = multipartBuilder.build();
                    requestBuilder.post(new RequestBodyWrapper(multipartBody));
                } else {
                    for (Map.Entry<String, File> entry : fileParts.entrySet()) {
                        // A single file becomes the raw request body and its map key is not used;
                        // the single byte-array branch below does the same.
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), entry.getValue());
                        requestBuilder.post(new RequestBodyWrapper(fileBody));
                        break;
                    }
                }
            } else if (formFields.isEmpty() && textParts.isEmpty() && fileParts.isEmpty() && !byteParts.isEmpty()) {
                if (byteParts.size() > 1) {
                    MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                    multipartBuilder.setType(MultipartBody.FORM);
                    for (Map.Entry<String, byte[]> entry : byteParts.entrySet()) {
                        byte[] bytes = entry.getValue();
                        RequestBody byteBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
                        // A byte array has no name of its own, so the key serves as both field
                        // name and filename.
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getKey(), byteBody);
                    }
                    MultipartBody multipartBody = multipartBuilder.build();
                    requestBuilder.post(new RequestBodyWrapper(multipartBody));
                } else {
                    for (Map.Entry<String, byte[]> entry : byteParts.entrySet()) {
                        byte[] bytes = entry.getValue();
                        RequestBody byteBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
                        requestBuilder.post(new RequestBodyWrapper(byteBody));
                        break;
                    }
                }
            } else {
                // Reached when two or more kinds of content are present. E.g. one form field plus
                // one file gives a two-part multipart/form-data body, not a URL-encoded form.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
                multipartBuilder.setType(MultipartBody.FORM);
                if (!formFields.isEmpty()) {
                    // Each form field goes into its own named form-data part.
                    for (Map.Entry<String, String> entry : formFields.entrySet()) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                if (!textParts.isEmpty()) {
                    for (Map.Entry<String, String> entry : textParts.entrySet()) {
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                    }
                }
                if (!fileParts.isEmpty()) {
                    for (Map.Entry<String, File> entry : fileParts.entrySet()) {
                        File file = entry.getValue();
                        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
                        multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
                    }
                }
                if (!byteParts.isEmpty()) {
                    for (Map.Entry<String, byte[]> entry : byteParts.entrySet()) {
                        byte[] bytes = entry.getValue();
                        RequestBody byteBody = RequestBody.create(MediaType.parse("application/octet-stream"), bytes);
                        multipartBuilder.addFormDataPart(entry.getKey(), entry.getKey(), byteBody);
                    }
                }
                MultipartBody multipartBody = multipartBuilder.build();
                requestBuilder.post(new RequestBodyWrapper(multipartBody));
            }
        }

        // Includes the URL and headers that execute3 set on requestBuilder before calling this;
        // building without a URL set throws IllegalStateException.
        return requestBuilder.build();
    }

    /**
     * Counts only body maps, so query parameters and headers alone leave a request empty.
     */
    public final boolean isEmpty() {
        return formFields.isEmpty() &&
                textParts.isEmpty() &&
                fileParts.isEmpty() &&
                byteParts.isEmpty();
    }

    /**
     * Stores HttpUrl's normalised form; input that does not parse as an http or https URL becomes
     * the empty string, not the raw text.
     */
    public final void setUrl(String url) {
        HttpUrl httpUrl;
        try {
            httpUrl = HttpUrl.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
            httpUrl = null;
        }
        if (httpUrl == null) {
            this.url = "";
        } else {
            this.url = httpUrl.toString();
        }
    }
}

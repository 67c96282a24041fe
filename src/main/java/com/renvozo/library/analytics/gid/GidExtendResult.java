package com.renvozo.library.analytics.gid;

import java.util.ArrayList;
import java.util.List;

/**
 * A gid-extend query: the gid and one job detail per requested type.
 */
public class GidExtendResult extends GidBaseResult {

    private String gid;

    private List<GidExtendJobDetail> response;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public List<GidExtendJobDetail> getResponse() {
        return response;
    }

    public void setResponse(List<GidExtendJobDetail> response) {
        this.response = response;
    }

    public void addDetail(GidExtendJobDetail detail) {
        if (response == null) {
            response = new ArrayList<>();
        }
        response.add(detail);
    }

    @Override
    public String toString() {
        return "GidExtendResult{gid=" + gid + ", response=" + response + ", " + super.toString() + '}';
    }

    /**
     * The server's answer for one extend type.
     */
    public static class GidExtendJobDetail {

        private String type;

        private int statusCode;

        private String data;

        public GidExtendJobDetail() {
        }

        public GidExtendJobDetail(String type, int statusCode, String data) {
            this.type = type;
            this.statusCode = statusCode;
            this.data = data;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        /**
         * A copy the caller may change without touching the cached detail.
         */
        public GidExtendJobDetail fork() {
            return new GidExtendJobDetail(type, statusCode, data);
        }

        @Override
        public String toString() {
            return "{type=" + type + ", statusCode=" + statusCode + ", data=" + data + '}';
        }
    }
}

/*
 * Holds the access key, secret key and session token that S3AWSCredentialsProvider turns into AWS
 * session credentials.
 */
package com.renvozo.puff.token;

public class S3Credentials {

    /**
     * AK
     */
    public String access_key;
    /**
     * SK
     */
    public String secret_key;
    /**
     * session token
     */
    public String session_token;

    /**
     * Fields are stored as given, with no check for null or empty values.
     */
    public S3Credentials(String access_key, String secret_key, String session_token) {
        this.access_key = access_key;
        this.secret_key = secret_key;
        this.session_token = session_token;
    }

    @Override
    public String toString() {
        return "S3Credentials{" +
                "access_key='" + access_key + '\'' +
                ", secret_key='" + secret_key + '\'' +
                ", session_token=" + session_token +
                '}';
    }
}

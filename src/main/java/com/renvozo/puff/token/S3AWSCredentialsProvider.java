/*
 * Hands the AWS SDK session credentials built from the S3Credentials that was last set.
 * getCredentials throws until setCredentials has been called, and refresh does nothing, so new
 * keys arrive only through setCredentials.
 */
package com.renvozo.puff.token;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.BasicSessionCredentials;

public class S3AWSCredentialsProvider implements AWSCredentialsProvider {
    private S3Credentials mCredentials;

    @Override
    public AWSCredentials getCredentials() {
        if (mCredentials == null) {
            throw new RuntimeException("You need set s3 credentials");
        }
        return new BasicSessionCredentials(mCredentials.access_key, mCredentials.secret_key,
                mCredentials.session_token);
    }

    @Override
    public void refresh() {

    }

    public void setCredentials(S3Credentials credentials) {
        this.mCredentials = credentials;
    }
}

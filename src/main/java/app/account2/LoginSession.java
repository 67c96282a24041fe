package app.account2;

import androidx.fragment.app.FragmentActivity;

import com.renvozo.library.mtsubxml.MTSubPayWindow;

/**
 * The account behind the subscription screens: who the user is and how to log in, switch or bind.
 * SessionHolder keeps the one in use; MTAccountProvider serves it from the account SDK.
 */
public interface LoginSession {

    String getUserId();

    boolean isLogin();

    String getAccessToken();

    String getUserName();

    String getAvatarUrl();

    /** The account id that DukPay orders are placed under. */
    String getDukPayAccountId();

    void loginWithCallback(FragmentActivity activity, AccountUtils.LoginCallback callback);

    /** Called when the user is already logged in: lets them switch to another account. */
    void fetchLoginState(FragmentActivity activity, AccountUtils.LoginCallback callback);

    /** Purchase type "3" binds the user's account instead of paying. */
    void bindAccount(FragmentActivity activity, MTSubPayWindow.PayWindowMarker callback);

    void identityAuth(FragmentActivity activity, AccountUtils.LoginOptions options);
}

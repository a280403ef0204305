/*
 * initSdk is the only method that takes a listener. The other five rely on it having been called
 * before they can report results.
 */
package platform;

import app.sdk.data.GameConfig;
import app.sdk.data.LaunchParams;
import app.sdk.data.PayOrder;

import listener.InitListener;

/**
 * The account platform as the game's channel sees it: init, login, logout, user center and
 * payment. Results come back through the InitListener given to initSdk.
 */
public interface PrivacySdkListener {

    void initSdk(GameConfig gameInfo, InitListener initListener);

    void logout();

    void openUserCenter(LaunchParams info);

    void showLogin();

    void showPayment(PayOrder payInfo);

    void enterGame();
}

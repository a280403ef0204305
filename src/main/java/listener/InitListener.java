/*
 * Five callbacks, one per platform operation, each taking its own result type. BindCallbackHolder
 * keeps the one implementation, and DialogHelper.onPayFinished calls its payCallback with code 0.
 */
package listener;

import app.sdk.data.CodeHolder;
import app.sdk.data.CodeResult;
import app.sdk.data.LoginResult;
import app.sdk.data.StatusReply;
import app.sdk.data.StatusResult;

/**
 * The game's side of the account platform: one callback for each result the platform hands back.
 */
public interface InitListener {

    void initCallback(StatusReply callbackInfo);

    void loginCallback(LoginResult result);

    void logoutCallback(CodeHolder callbackInfo);

    void payCallback(CodeResult result);

    void bindCallBack(StatusResult result);
}

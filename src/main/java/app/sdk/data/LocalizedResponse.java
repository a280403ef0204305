/*
 * Response subclass that supplies a built-in Chinese message, picked by status code, when the
 * inherited message is empty.
 */
package app.sdk.data;

import com.brivania.core.model.FYResponse;
import com.brivania.core.utils.FYStringUtils;

public class LocalizedResponse extends FYResponse {
    @Override
    public String getMessage() {
        // The switch runs only when isEmpty holds for the inherited message. A status with no
        // case, for example 500, falls through and returns whatever super.getMessage() gave.
        if (FYStringUtils.isEmpty(super.getMessage())) {
            switch (getStatus()) {
                case 1:
                    return "未实名认证";
                case 9001:
                    return "参数异常";
                case 12001:
                    return "初始化失败";
                case 11001:
                    return "未登录";
                case 310201:
                    return "登录失败";
                case 310202:
                    return "登录取消";
                case 310404:
                    return "支付失败";
                case 310405:
                    return "取消支付";
                case 8001:
                    return "网络异常";
            }
        }
        return super.getMessage();
    }
}

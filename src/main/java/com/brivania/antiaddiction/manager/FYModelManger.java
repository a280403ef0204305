/*
 * Caches server results shared across managers. FYANConfigManager stores the init config,
 * FYANLoginCheckManager stores the login-check result, and FYANOnlineCheckManager reads the config
 * for its ping interval. Each getter lazily creates an empty model when its field is null, so none
 * of them returns null.
 */
package com.brivania.antiaddiction.manager;

import com.brivania.antiaddiction.model.FYANInitConfig;
import com.brivania.antiaddiction.model.FYGuardianRealNameResult;
import com.brivania.antiaddiction.model.FYLoginCheckResult;
import com.brivania.antiaddiction.model.FYRealNameResult;

/**
 * 功能：缓存服务端返回的数据
 *
 */

public class FYModelManger {
    private static FYModelManger instance;

    /**
     * 监护人实名结果
     */
    private FYGuardianRealNameResult guardianRealNameResult;

    public FYGuardianRealNameResult getGuardianRealNameResult() {
        // A null stored through the setter is replaced here by a new empty object, which the field
        // then keeps.
        if (guardianRealNameResult == null) {
            guardianRealNameResult = new FYGuardianRealNameResult();
        }
        return guardianRealNameResult;
    }

    public void setGuardianRealNameResult(FYGuardianRealNameResult guardianRealNameResult) {
        this.guardianRealNameResult = guardianRealNameResult;
    }

    /**
     * 玩家实名结果
     */
    private FYRealNameResult realNameResult;

    public FYRealNameResult getRealNameResult() {
        if (realNameResult == null) {
            realNameResult = new FYRealNameResult();
        }
        return realNameResult;
    }

    public void setRealNameResult(FYRealNameResult realNameResult) {
        this.realNameResult = realNameResult;
    }

    /**
     * 初始化配置信息
     */
    private FYANInitConfig initConfig;

    public FYANInitConfig getInitConfig() {
        // FYANConfigManager stores whatever Gson parsed, possibly null. An empty FYANInitConfig is
        // then returned, and pingInterval sees its default ping_interval.
        if (initConfig == null) {
            initConfig = new FYANInitConfig();
        }
        return initConfig;
    }

    public void setInitConfig(FYANInitConfig initConfig) {
        this.initConfig = initConfig;
    }

    /**
     * 登录检查结果
     */
    private FYLoginCheckResult loginCheckResult;

    public FYLoginCheckResult getLoginCheckResult() {
        // If the stored result is null, readers get an empty FYLoginCheckResult instead.
        if (loginCheckResult == null) {
            loginCheckResult = new FYLoginCheckResult();
        }
        return loginCheckResult;
    }

    public void setLoginCheckResult(FYLoginCheckResult loginCheckResult) {
        this.loginCheckResult = loginCheckResult;
    }

    private FYModelManger() {
    }

    public static FYModelManger getInstance() {
        if (instance == null) {
            instance = new FYModelManger();
        }
        return instance;
    }

}

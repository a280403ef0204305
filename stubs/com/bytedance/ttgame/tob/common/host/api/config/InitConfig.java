// Stand-in for the Douyin game SDK's init settings (see GBCommonSDK).
package com.bytedance.ttgame.tob.common.host.api.config;

public class InitConfig {
    public final String packageChannel;

    private InitConfig(String packageChannel) {
        this.packageChannel = packageChannel;
    }

    public static class Builder {
        private String packageChannel;

        public Builder packageChannel(String packageChannel) {
            this.packageChannel = packageChannel;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(packageChannel);
        }
    }
}

// Stand-in for the Tencent ad action SDK's channel types (see GDTAction).
package com.qq.gdt.action;

public enum ChannelType {
    CHANNEL_TENCENT
}

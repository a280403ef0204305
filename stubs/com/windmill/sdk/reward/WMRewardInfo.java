// Stand-in for the WindMill ad SDK's reward description, which cannot be had here; the app reads nothing of it.
package com.windmill.sdk.reward;

public class WMRewardInfo {
}

// Stand-in for the closed ad SDK, which no registry serves: it serves no real ad. Its constants.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public enum RitScenes { CUSTOMIZE_SCENES }
}

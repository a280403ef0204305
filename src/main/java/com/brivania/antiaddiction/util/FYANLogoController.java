/*
 * Shows or hides a bottom logo image according to the display_logo value in the combined extra
 * configuration. Each overload narrows from a root view down to the image view and ends in the
 * ImageView version, which sets the visibility. A null view at any step makes the call do nothing.
 */
package com.brivania.antiaddiction.util;

import android.view.View;
import android.widget.ImageView;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYResUtils;

public class FYANLogoController {
    /**
     * @param rootView   控制layout view input 根view
     * @param bottomLogo logo view id
     */
    public static void controlBottomLogo(View rootView, int bottomLogo) {
        if (rootView == null) {
            return;
        }
        ImageView bottomLogoImageView = rootView.findViewById(bottomLogo);
        controlBottomLogo(bottomLogoImageView);
    }

    /**
     * 根据 display_logo 配置控制底部 logo 是否显示
     *
     * @param bottomLogoImageView logo view
     */
    public static void controlBottomLogo(ImageView bottomLogoImageView) {
        if (bottomLogoImageView == null) {
            return;
        }

        String display_logo = FYCoreConfigManager.getInstance().getCombineExtra("display_logo");
        // Only the exact string 1 shows the logo; a missing or different value hides it with GONE,
        // which also frees its layout space.
        boolean displayLogo = "1".equals(display_logo);
        bottomLogoImageView.setVisibility(displayLogo ? View.VISIBLE : View.GONE);
    }

    public static void controlBottomLogoDisplay(View root){

        if (root == null){
            return;
        }

        ImageView iv;
        // An orientation setting of 1 picks fyan_bottom_p_logo, any other value picks
        // fyan_bottom_logo; if that view is absent nothing changes.
        if("1".equals(FYCoreConfigManager.getInstance().FY_GAME_ORIENTATION)){
            iv = root.findViewById(FYResUtils.getId("fyan_bottom_p_logo"));
            if (iv == null){
                return;
            }
        } else {
            iv = root.findViewById(FYResUtils.getId("fyan_bottom_logo"));
            if (iv == null){
                return ;
            }
        }

        controlBottomLogo(iv);
    }
}

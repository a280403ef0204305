/*
 * Contract that each page of the module implements: its layout id, page setup, view binding from
 * the root view and data loading.
 */
package com.brivania.antiaddiction.api;

import android.os.Bundle;
import android.view.View;

/**
 * The steps every page of this module goes through: its layout, then its views, then its data.
 */
public interface IPage {
    int getLayoutId();

    void managerPage(Bundle savedInstanceState);

    void initView(View rootView);

    void initData();
}

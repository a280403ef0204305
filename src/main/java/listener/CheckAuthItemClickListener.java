/*
 * Handles taps on the agreement list by reading the tapped row from the page's adapterItems and
 * branching on its type; rows of any other type do nothing. The withdraw branch creates the page's
 * authDisablePage field once and reuses that same instance on later taps.
 */
package listener;

import android.view.View;
import android.widget.AdapterView;

import com.brivania.core.base.FYAPP;
import com.brivania.core.utils.FYLog;
import com.brivania.privacy.bean.FYPRTitleInfo;
import com.brivania.privacy.page.FYPRAuthDisablePage;
import com.brivania.privacy.page.FYPRCheckAuthPage;

import privacy.common.PrivacyWebUtils;

/**
 * A row of the agreement list: a document (type "1") opens in FYWebActivity; the withdraw row
 * (type "2") closes the list and opens FYPRAuthDisablePage.
 */
public class CheckAuthItemClickListener implements AdapterView.OnItemClickListener {
    private final FYPRCheckAuthPage page;

    public CheckAuthItemClickListener(FYPRCheckAuthPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes adapterItems directly, so the list must hold the adapter's rows in the
        // same order.
        FYPRTitleInfo item = page.adapterItems.get(position);
        if ("1".equals(item.getType())) {
            PrivacyWebUtils.openWebPage(FYAPP.getInstance().getApplication(), item.getUrl());
        } else if ("2".equals(item.getType())) {
            if (page.authDisablePage == null) {
                page.authDisablePage = new FYPRAuthDisablePage();
            }
            try {
                // isAdded keeps the same fragment instance from being shown twice. A show on an
                // activity that has already saved its state throws IllegalStateException, which is
                // only logged.
                if (!page.authDisablePage.isAdded()) {
                    page.authDisablePage.show(FYAPP.getInstance().getTopActivity().getFragmentManager(), "");
                }
            } catch (IllegalStateException e) {
                FYLog.d(e.toString());
            }
            // The list closes whether or not the withdraw page could be shown, and the state-loss
            // variant does not throw if the state is already saved.
            page.dismissAllowingStateLoss();
        }
    }
}

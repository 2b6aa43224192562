// Stand-in for the pull-to-refresh library's 1.x layout class: the served 2.x layout under the 1.x
// name (setOnRefreshListener, setOnLoadMoreListener, setEnableLoadMore, finishRefresh(), finishRefresh(int),
// finishLoadMore() and the global header/footer creators are the 2.x ones).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

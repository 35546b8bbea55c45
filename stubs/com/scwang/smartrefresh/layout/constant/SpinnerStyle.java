// Stand-in for SmartRefreshLayout 1.x SpinnerStyle: how a header/footer moves (only translating with the content is supported).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    /**
     * Only Translate here; the library has more styles.
     */
    Translate
}

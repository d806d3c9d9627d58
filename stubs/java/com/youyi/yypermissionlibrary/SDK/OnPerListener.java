// Replacement for the maker's OnPerListener, which no registry serves: the answer to a permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    void result(boolean granted, String msg);
}

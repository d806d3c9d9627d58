// Replacement for the maker's OnSelectListener, which no registry serves: a popup list choice.
package com.youyi.yyviewsdklibrary.Dialog.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}

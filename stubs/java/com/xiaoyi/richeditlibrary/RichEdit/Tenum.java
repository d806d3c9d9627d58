// Replacement for the maker's Tenum, which no registry serves: the text styles of RichTextEditor.
package com.xiaoyi.richeditlibrary.RichEdit;

public enum Tenum {
    Style_B, Style_I, Style_S, Style_U, NONE,
    Size_H1, Size_H2, Size_H3, Size_H4, Size_H5, Size_H6,
    Color_BLACK, Color_RED, Color_GREEN, Color_YELLO, Color_BLUE, Color_CYAN
}

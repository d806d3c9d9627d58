// Replacement for the maker's RichTextEditor, which no registry serves: a scrolling column of text
// blocks (EditText) and pictures. Saved text is plain; its styles are kept in EditDataBean.spans.
package com.xiaoyi.richeditlibrary.RichEdit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextEditor extends ScrollView implements View.OnFocusChangeListener {

    private static final int[] COLORS = {Color.BLACK, Color.RED, Color.GREEN, Color.YELLOW, Color.BLUE, Color.CYAN};
    private static final int EXCL = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
    private final LinearLayout mBox;
    private EditText mFocus;
    /** The picture views' file paths (Glide owns the views' tags). */
    private final Map<View, String> mPaths = new HashMap<>();

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mBox = new LinearLayout(context);
        mBox.setOrientation(LinearLayout.VERTICAL);
        addView(mBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mFocus = addText(0, "");
    }

    /** One bean per non-empty text block and per picture, top to bottom. */
    public List<EditDataBean> getDataList() {
        List<EditDataBean> list = new ArrayList<>();
        for (int i = 0; i < mBox.getChildCount(); i++) {
            View v = mBox.getChildAt(i);
            EditDataBean bean = new EditDataBean();
            if (v instanceof EditText) {
                Editable s = ((EditText) v).getText();
                if (s.toString().trim().isEmpty()) {
                    continue;
                }
                bean.setInputStr(s.toString());
                bean.spans = spansOf(s);
            } else {
                bean.setImgPath(mPaths.get(v));
            }
            list.add(bean);
        }
        return list;
    }

    /** Rebuilds the blocks; a bean with text and a picture shows both. The last block is text. */
    public void resumData(List<EditDataBean> list) {
        mBox.removeAllViews();
        mPaths.clear();
        mFocus = addText(0, "");
        for (EditDataBean bean : list) {
            if (!TextUtils.isEmpty(bean.getInputStr())) {
                if (mFocus.length() > 0) {
                    mFocus = addText(mBox.getChildCount(), "");
                }
                mFocus.setText(withSpans(bean.getInputStr(), bean.spans));
            }
            if (!TextUtils.isEmpty(bean.getImgPath())) {
                addImg(mBox.getChildCount(), bean.getImgPath());
                mFocus = addText(mBox.getChildCount(), "");
            }
        }
    }

    /** Puts text in place of the focused block's selection (at its cursor). */
    public void insertTextByFocus(String text) {
        mFocus.getText().replace(start(), end(), text);
    }

    /** The picture goes after the focused block, and a new text block (focused) after it. */
    public void insertImgByPath(String path) {
        int i = mBox.indexOfChild(mFocus);
        addImg(i + 1, path);
        mFocus = addText(i + 2, "");
        mFocus.requestFocus();
    }

    public void setStyle(Tenum style) {
        switch (style) {
            case Style_B:
                apply(new StyleSpan(Typeface.BOLD), null);
                break;
            case Style_I:
                apply(new StyleSpan(Typeface.ITALIC), null);
                break;
            case Style_S:
                apply(new StrikethroughSpan(), null);
                break;
            case Style_U:
                apply(new UnderlineSpan(), null);
                break;
            case NONE:
                apply(null, Object.class);
                break;
            default:
                int n = style.ordinal() - Tenum.Size_H1.ordinal();
                if (n < 6) {
                    apply(new RelativeSizeSpan(2f - n * 0.25f), RelativeSizeSpan.class);
                } else {
                    apply(new ForegroundColorSpan(COLORS[n - 6]), ForegroundColorSpan.class);
                }
        }
    }

    public void setStyleLink(String url) {
        apply(new URLSpan(url), URLSpan.class);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            mFocus = (EditText) v;
        }
    }

    private int start() {
        return Math.max(0, Math.min(mFocus.getSelectionStart(), mFocus.getSelectionEnd()));
    }

    private int end() {
        return Math.max(0, Math.max(mFocus.getSelectionStart(), mFocus.getSelectionEnd()));
    }

    /** Takes our spans of the given kind off the selection, then puts span on it. */
    private void apply(Object span, Class<?> kind) {
        int a = start(), b = end();
        if (a == b) {
            return;
        }
        Editable s = mFocus.getText();
        if (kind != null) {
            for (Object o : s.getSpans(a, b, kind)) {
                String c = code(o);
                if (c == null) {
                    continue;
                }
                int st = s.getSpanStart(o), en = s.getSpanEnd(o);
                s.removeSpan(o);
                if (st < a) {
                    s.setSpan(o, st, a, EXCL);
                }
                if (en > b) {
                    s.setSpan(span(c), b, en, EXCL);
                }
            }
        }
        if (span != null) {
            s.setSpan(span, a, b, EXCL);
        }
    }

    private EditText addText(int index, CharSequence text) {
        EditText e = new EditText(getContext());
        e.setBackground(null);
        e.setGravity(Gravity.TOP | Gravity.START);
        e.setHint("请输入内容");
        e.setText(text);
        e.setOnFocusChangeListener(this);
        mBox.addView(e, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return e;
    }

    private void addImg(int index, String path) {
        ImageView img = new ImageView(getContext());
        img.setAdjustViewBounds(true);
        mPaths.put(img, path);
        mBox.addView(img, index, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Glide.with(getContext()).load(path).into(img);
    }

    /** Our spans as lines "start,end,code". */
    private static String spansOf(Spanned s) {
        StringBuilder b = new StringBuilder();
        for (Object o : s.getSpans(0, s.length(), Object.class)) {
            String c = code(o);
            if (c != null) {
                b.append(s.getSpanStart(o)).append(',').append(s.getSpanEnd(o)).append(',').append(c).append('\n');
            }
        }
        return b.length() == 0 ? null : b.toString();
    }

    private static CharSequence withSpans(String text, String spans) {
        SpannableString s = new SpannableString(text);
        if (spans != null) {
            for (String line : spans.split("\n")) {
                String[] p = line.split(",", 3);
                s.setSpan(span(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]), EXCL);
            }
        }
        return s;
    }

    private static String code(Object o) {
        if (o instanceof StyleSpan) {
            return "S" + ((StyleSpan) o).getStyle();
        } else if (o instanceof StrikethroughSpan) {
            return "T";
        } else if (o instanceof UnderlineSpan) {
            return "U";
        } else if (o instanceof RelativeSizeSpan) {
            return "R" + ((RelativeSizeSpan) o).getSizeChange();
        } else if (o instanceof ForegroundColorSpan) {
            return "C" + ((ForegroundColorSpan) o).getForegroundColor();
        } else if (o instanceof URLSpan) {
            return "L" + ((URLSpan) o).getURL();
        }
        return null;
    }

    private static Object span(String code) {
        String v = code.substring(1);
        switch (code.charAt(0)) {
            case 'S':
                return new StyleSpan(Integer.parseInt(v));
            case 'T':
                return new StrikethroughSpan();
            case 'U':
                return new UnderlineSpan();
            case 'R':
                return new RelativeSizeSpan(Float.parseFloat(v));
            case 'C':
                return new ForegroundColorSpan(Integer.parseInt(v));
            default:
                return new URLSpan(v);
        }
    }
}

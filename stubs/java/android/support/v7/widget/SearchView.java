// Replaces the support library class android.support.v7.widget.SearchView.
package android.support.v7.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A search field: the EditText child with id search_src_text (the layout puts it inside), or a
 * plain one. Typing calls onQueryTextChange, the keyboard's action calls onQueryTextSubmit.
 * Iconified, the field is hidden until the view is tapped; closing an empty field calls onClose.
 */
public class SearchView extends LinearLayout {
    private EditText query;
    private OnQueryTextListener queryListener;
    private OnCloseListener closeListener;

    public SearchView(Context context) {
        this(context, null);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> setIconified(false));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the support library's SearchView, which inflates its own layout, this stub looks
        // for a layout-supplied field with this id, and adds a plain single-line EditText only
        // when none exists.
        query = findViewById(getResources().getIdentifier("search_src_text", "id", getContext().getPackageName()));
        if (query == null) {
            query = new EditText(getContext());
            query.setSingleLine();
            addView(query, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener((v, actionId, event) -> {
            if (queryListener != null) {
                // The listener's return value is ignored; in the support library, returning false
                // lets SearchView run its own default submit action.
                queryListener.onQueryTextSubmit(query.getText().toString());
            }
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public void setIconified(boolean iconify) {
        if (!iconify) {
            query.setVisibility(VISIBLE);
            query.requestFocus();
        } else if (query.getText().length() > 0) {
            query.setText("");
        } else if (closeListener == null || !closeListener.onClose()) {
            query.clearFocus();
            query.setVisibility(GONE);
        }
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface OnCloseListener {
        boolean onClose();
    }
}

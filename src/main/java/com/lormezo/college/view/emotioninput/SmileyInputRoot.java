/*
 * Builds an emoji panel at the bottom of a vertical LinearLayout and connects it to one EditText.
 * initSmiley must run first, since it creates the panel and sets the editText field that the outer
 * layout and the inner panel share. The panel shows a grid whose cells insert their shown text
 * over the field's selection. It takes turns with the soft keyboard through InputMethodManager:
 * showing the panel hides the keyboard, and hiding it can bring the keyboard back.
 */
package com.lormezo.college.view.emotioninput;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * The root of a comment/chat input area. initSmiley wires an EditText, the emoji button and the
 * send button to an emoji panel ({@link #mSmileyContainer}) added at the bottom of this layout:
 * the emoji button swaps between the keyboard and the panel, a tapped emoji goes in at the
 * cursor, and the send button is enabled only while there is text.
 */
public class SmileyInputRoot extends LinearLayout {

    /**
     * Null until initSmiley runs, so the panel's methods can't be called before then.
     */
    public SmileyContainer mSmileyContainer;
    private EditText editText;

    public SmileyInputRoot(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SmileyInputRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initSmiley(EditText editText, ImageView emotionButton, TextView sendButton) {
        this.editText = editText;
        // The panel is built only on the first call, 220 dp tall, and added as the last child so
        // it sits below the other children. Later calls reuse it and rebind the buttons and the
        // field.
        if (mSmileyContainer == null) {
            mSmileyContainer = new SmileyContainer(getContext());
            addView(mSmileyContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (220 * getResources().getDisplayMetrics().density)));
        }
        emotionButton.setOnClickListener(v -> {
            if (mSmileyContainer.isVisible()) {
                mSmileyContainer.hideContainer(true);
            } else {
                mSmileyContainer.showContainer();
            }
        });
        // Lifting a finger on the field while the panel shows hides the panel and brings the
        // keyboard back. Returning false lets the EditText still handle the touch, for example to
        // place the cursor.
        editText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mSmileyContainer.isVisible()) {
                mSmileyContainer.hideContainer(true);
            }
            return false;
        });
        // The state is set once here because the watcher only reacts to later edits.
        sendButton.setEnabled(!TextUtils.isEmpty(editText.getText()));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, whitespace included, enables sending.
                sendButton.setEnabled(s.length() > 0);
            }
        });
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The emoji panel: a grid of the emoji read by {@link SmileyEmoji}, hidden until asked for.
     */
    public class SmileyContainer extends FrameLayout {

        SmileyContainer(Context context) {
            super(context);
            setVisibility(GONE);
            // The emoji list is read once, when the panel is built, and shown in 8 columns of 44
            // dp cells.
            List<Pair<String, String>> smileys = SmileyEmoji.getEmojis(context).getSmileys();
            RecyclerView grid = new RecyclerView(context);
            grid.setLayoutManager(new GridLayoutManager(context, 8));
            grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    TextView cell = new TextView(parent.getContext());
                    cell.setGravity(Gravity.CENTER);
                    cell.setTextSize(24);
                    cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            (int) (44 * getResources().getDisplayMetrics().density)));
                    return new RecyclerView.ViewHolder(cell) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // The second element of each pair is both shown and inserted; the key is not
                    // used here. The click listener is set on every bind because a recycled cell
                    // shows a different emoji.
                    String smiley = smileys.get(position).second;
                    ((TextView) holder.itemView).setText(smiley);
                    holder.itemView.setOnClickListener(v -> insert(smiley));
                }

                @Override
                public int getItemCount() {
                    return smileys.size();
                }
            });
            addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private void insert(String smiley) {
            if (editText == null) {
                return;
            }
            // Selection ends are -1 when the field has no selection, so they are clamped to 0.
            // Replacing min..max swaps out selected text, or inserts at a collapsed cursor: with
            // "abc" and the cursor at 2, the smiley text lands between "b" and "c".
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            editText.getText().replace(Math.min(start, end), Math.max(start, end), smiley);
        }

        public boolean isVisible() {
            return getVisibility() == VISIBLE;
        }

        /** Hides the keyboard and shows the panel in its place. */
        public void showContainer() {
            if (editText != null) {
                // The field keeps focus while the keyboard is hidden through its window token, so
                // it stays the input target when the keyboard returns.
                editText.requestFocus();
                inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            setVisibility(VISIBLE);
        }

        /** Hides the panel; with showKeyboard the keyboard comes back for the text field. */
        public void hideContainer(boolean showKeyboard) {
            // With showKeyboard false, only the panel goes away.
            setVisibility(GONE);
            if (showKeyboard && editText != null) {
                editText.requestFocus();
                // The field is focused first because showSoftInput acts on the view that has
                // focus.
                inputMethodManager().showSoftInput(editText, 0);
            }
        }
    }
}

/*
 * A full-screen text box for one short entry, launched by gameactivity.showInput. It reads
 * InitValue and FiltersValue from the intent, limits edits to 12 characters from the allowed set,
 * and opens the soft keyboard shortly after creation. A done-style editor action or key confirms
 * the input and finishes; pausing finishes without confirming. The overridden finish always
 * returns RETCODE with InputActivityID, and InputValue holds the text only when the input was
 * confirmed.
 */
package com.ixvetor.nba2k16android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;

public class inputactivity extends Activity {
    private static final String TAG = "InputActivity";
    /**
     * Sent as the result code, not the request code; gameactivity.onActivityResult switches on it.
     */
    public static final int RETCODE = 2;

    private EditText mInput;
    private String mFilters;
    private boolean mKeyboardShown;
    private boolean mInputDone;
    /**
     * Inflates R.layout.input into itself; that layout supplies the hidden_input EditText found in
     * onCreate.
     */
    public class InputLayout extends LinearLayout {
        public InputLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(R.layout.input, this);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int proposedheight = MeasureSpec.getSize(heightMeasureSpec);
            final int actualHeight = getHeight();

            // A proposed height below the current one means the window is shrinking, as it does
            // when a soft keyboard resizes it.
            if (actualHeight > proposedheight){
                mKeyboardShown = true;
            }

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InputLayout il = new InputLayout(this, null);
        setContentView(il);

        mInput = (EditText)findViewById(R.id.hidden_input);
        mKeyboardShown = false;

        Log.d(TAG , "input activity on create.");

        mInput.setOnEditorActionListener(new EditText.OnEditorActionListener(){

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Log.d(TAG, "onEditorAction start.");
                Log.d(TAG, "actionId = " + Integer.toString(actionId));

                // Done, Next and Previous actions, or Enter, Back and media-rewind key presses,
                // confirm the input.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_PREVIOUS ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && (
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER ||
                                        event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                                        event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND)))
                {
                    Log.d(TAG, "Input done.");

                    mInputDone = true;
                    finish();
                }

                Log.d(TAG, "onEditorAction return false.");
                // Returning false leaves the default editor handling in place, even after finish.
                return false;
            }
        });

        mInputDone = false;
        Intent vIntent = getIntent();
        String strInitValue = vIntent.getStringExtra("InitValue");
        mFilters = vIntent.getStringExtra("FiltersValue");
        // The initial text is set before the filters are attached, so it is not checked against
        // the 12-character limit or the allowed set.
        mInput.setText(strInitValue );

        if (strInitValue != null) {
            // Moves the cursor to the end. This is skipped for a null value, which setText shows
            // as empty.
            mInput.setSelection(strInitValue.length());
        }

        InputFilter customInputFilter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // This checks the whole source, not just start..end, so any single insertion
                // longer than 12 characters is dropped entirely rather than trimmed.
                if (source.length() > 12) {
                    return "";
                }
                for (int i = start; i < end; i++) {
                    // Reject the input if a character is not in the allowed set
                    if (mFilters != null && mFilters.indexOf(source.charAt(i)) == -1) {
                        return "";
                    }
                }
                return null;
            }
        };

        mInput.setHint("maximum of 12 characters.");
        mInput.setGravity(Gravity.TOP);
        // customInputFilter runs first, then LengthFilter trims whatever it kept to fit 12
        // characters: pasting 10 allowed characters into 5 existing ones keeps the first 7.
        mInput.setFilters(
                new InputFilter[] { customInputFilter, new InputFilter.LengthFilter(12) });

        mInput.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        mInput.requestFocus();
        // Asks for the soft keyboard 200 ms after the focus request above, posted on mInput
        // itself.
        mInput.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mInput, 0);
            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        Adjust.onPause();
        // Leaving the activity counts as unconfirmed, so the result carries a null InputValue.
        mInputDone = false;
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        Adjust.onResume();
    }

    /**
     * Overriding Activity.finish gives every exit, from onEditorAction or onPause, the same result
     * shape.
     */
    public void finish(){
        Intent data = new Intent();
        Bundle b = new Bundle();
        if(mInputDone) {
            b.putString("InputValue", mInput.getText().toString());
        } else {
            b.putString("InputValue", null);
        }
        // gameactivity treats a result as input only when this key is present; it never reads the
        // value.
        b.putString("InputActivityID", "id");
        data.putExtras(b);
        setResult(RETCODE,data);
        Log.d(TAG, "Input finish.");
        super.finish();
    }

}

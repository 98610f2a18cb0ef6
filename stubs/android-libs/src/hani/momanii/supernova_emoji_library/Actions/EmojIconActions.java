// Stand-in for the supernova emoji library (hani.momanii.supernova_emoji_library), which no
// registry here serves. Only the members the app calls: the constructor, ShowEmojIcon() and
// setKeyboardListener(). There is no emoji panel of its own: the emoji button opens or closes the
// system keyboard (which has its own emoji), and the listener hears when the keyboard opens or
// closes.
package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

public class EmojIconActions {

    /** Told when the soft keyboard opens or closes. */
    public interface KeyboardListener {
        void onKeyboardOpen();

        void onKeyboardClose();
    }

    private final Context context;
    private final View rootView;
    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private KeyboardListener keyboardListener;
    private boolean keyboardOpen;
    private boolean shown;

    /**
     * The three colour strings (icons, tabs, background) styled the library's emoji panel; this
     * stand-in has no panel, so they are accepted and not used.
     */
    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton,
                           String iconsColor, String tabsColor, String backgroundColor) {
        this.context = context;
        this.rootView = rootView;
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    /** Wires the emoji button (toggle the keyboard) and starts watching the keyboard. */
    public void ShowEmojIcon() {
        if (shown) {
            return;
        }
        shown = true;
        if (emojiButton != null) {
            emojiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleKeyboard();
                }
            });
        }
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    boolean open = isKeyboardShowing();
                    if (open != keyboardOpen) {
                        keyboardOpen = open;
                        if (keyboardListener != null) {
                            if (open) {
                                keyboardListener.onKeyboardOpen();
                            } else {
                                keyboardListener.onKeyboardClose();
                            }
                        }
                    }
                }
            });
        }
    }

    private void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null || editText == null) {
            return;
        }
        if (keyboardOpen) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } else {
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private boolean isKeyboardShowing() {
        View top = rootView.getRootView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsets insets = top.getRootWindowInsets();
            if (insets != null) {
                return insets.isVisible(WindowInsets.Type.ime());
            }
        }
        // Older systems: the keyboard is open when it hides a good part of the window.
        Rect visible = new Rect();
        top.getWindowVisibleDisplayFrame(visible);
        int height = top.getHeight();
        return height > 0 && height - visible.bottom > height * 0.15;
    }
}

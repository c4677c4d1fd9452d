/*
 * Builds its whole layout in code in the constructor: a white vertical column holding the icon,
 * the title, the message and a column for the buttons, in that order. The icon starts GONE and
 * only setIcon shows it; setIconTint and setIconCallback act on it whether it is shown or not.
 * Each addButton call appends one full-width button below the earlier ones, so buttons appear in
 * call order. Neither a button nor the icon dismisses the dialog by itself; the callback decides.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

/**
 * The app's message dialog: an optional icon (tintable, with its own action), a title, a message
 * and a column of coloured buttons, each with its own action.
 */
public class InfoDialog extends AppCompatDialog {

    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private final LinearLayout buttons;

    public InfoDialog(Context context) {
        super(context);
        // A window feature has to be requested before content is set, so this line comes before
        // setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The 16dp padding frames the whole dialog; the message uses half of it, 8dp, above and
        // below.
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        root.setBackgroundColor(Color.WHITE);

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        root.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));

        title = new TextView(context);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        message = new TextView(context);
        message.setTextColor(Color.DKGRAY);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(message);

        buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private int dp(int value) {
        // Rounds dp times the display density to whole pixels; 64dp at density 1.5 gives 96px.
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public void setDialogTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setIcon(int drawableRes) {
        icon.setImageResource(drawableRes);
        icon.setVisibility(View.VISIBLE);
    }

    public void setIconTint(int colorRes) {
        // The argument is a colour resource id, which ContextCompat resolves. SRC_IN keeps the
        // icon's shape and paints every visible pixel in that one colour.
        icon.setColorFilter(ContextCompat.getColor(getContext(), colorRes), PorterDuff.Mode.SRC_IN);
    }

    public void setIconCallback(final DialogCallback callback) {
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback();
            }
        });
    }

    /**
     * Both colours are resource ids, not colour values. setBackgroundColor replaces the button's
     * default background with a flat colour, and setAllCaps(false) keeps the label exactly as
     * given.
     */
    public void addButton(String text, int textColorRes, int backgroundColorRes, final DialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        button.setTextColor(ContextCompat.getColor(getContext(), textColorRes));
        button.setBackgroundColor(ContextCompat.getColor(getContext(), backgroundColorRes));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onCallback();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Every button gets an 8dp gap above it, including the first one, which sits below the
        // message.
        params.topMargin = dp(8);
        buttons.addView(button, params);
    }
}
